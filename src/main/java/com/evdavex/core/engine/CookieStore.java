/*
 * A single lazily created instance writes cookies into the WebView CookieManager, which is shared
 * process-wide.
 */
package com.evdavex.core.engine;

import android.webkit.CookieManager;

/** The cookies the web views share. */
public class CookieStore {

    private static CookieStore instance;

    public static synchronized CookieStore getInstance() {
        if (instance == null) {
            instance = new CookieStore();
        }
        return instance;
    }

    public void setCookie(String url, String cookie) {
        CookieManager manager = CookieManager.getInstance();
        manager.setCookie(url, cookie);
        // Flushing right after setting pushes the cookie to persistent storage instead of waiting
        // for the manager's own sync.
        manager.flush();
    }
}
