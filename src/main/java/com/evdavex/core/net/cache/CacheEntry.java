package com.evdavex.core.net.cache;

import java.util.Map;

/** A response kept for its url: the body, its headers and the validators sent to revalidate it. */
public class CacheEntry {

    public byte[] data;

    public Map<String, String> responseHeaders;

    public String etag;

    public String lastModified;
}
