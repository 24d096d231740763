/*
 * Classifies url strings by exact, case-sensitive prefix checks; null counts as empty but never as
 * remote or local.
 */
package com.evdavex.core.io;

public class UrlHelper {

    public static boolean isEmptyUrl(String url) {
        return url == null || url.length() == 0 || "about:blank".equals(url);
    }

    public static boolean isRemoteUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isLocalUrl(String url) {
        // Absolute file paths such as "/sdcard/a.html" count as local, alongside file: and
        // content: urls.
        return url != null && (url.startsWith("file:") || url.startsWith("content:") || url.startsWith("/"));
    }
}
