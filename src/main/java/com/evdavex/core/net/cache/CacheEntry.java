package com.evdavex.core.net.cache;

import java.util.Map;

/** A response kept for its url: the body and its headers. */
public class CacheEntry {

    /**
     * The body bytes, shared with the response they came from.
     */
    public byte[] data;

    public Map<String, String> responseHeaders;
}
