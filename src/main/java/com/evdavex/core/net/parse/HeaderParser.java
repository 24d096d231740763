package com.evdavex.core.net.parse;

import com.evdavex.core.net.NetworkResponse;
import com.evdavex.core.net.cache.CacheEntry;

public class HeaderParser {

    /** The cache entry for a response, or null when its Cache-Control says no-store. */
    public static CacheEntry parseCacheHeaders(NetworkResponse response) {
        String control = response.headers.get("Cache-Control");
        // A substring match, so "no-store" anywhere in the value, in this exact case, drops the
        // entry.
        if (control != null && control.contains("no-store")) {
            return null;
        }
        CacheEntry entry = new CacheEntry();
        // Body and headers are the response's own array and map, not copies.
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        return entry;
    }
}
