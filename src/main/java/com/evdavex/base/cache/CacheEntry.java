/*
 * Cached text; an entry made with null content reports itself invalid.
 */
package com.evdavex.base.cache;

public class CacheEntry {

    private final String content;

    public CacheEntry(String content) {
        this.content = content;
    }

    public boolean isValid() {
        return content != null;
    }

    public String getContent() {
        return content;
    }
}
