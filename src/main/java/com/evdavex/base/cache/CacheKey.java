/*
 * Wraps a string to key the engine cache. Equality and hash follow that string, which must not be
 * null.
 */
package com.evdavex.base.cache;

public class CacheKey {

    private final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CacheKey && key.equals(((CacheKey) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return key;
    }
}
