/*
 * check is true only for urls UrlHelper.isLocalUrl accepts: file:, content: or a leading "/".
 */
package com.evdavex.core.io;

public class StringHelper {

    public static boolean check(String url) {
        return UrlHelper.isLocalUrl(url);
    }
}
