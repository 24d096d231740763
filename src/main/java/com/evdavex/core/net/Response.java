package com.evdavex.core.net;

import com.evdavex.core.net.cache.CacheEntry;

/** A parsed response and the cache entry to keep for it (null: nothing is kept). */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    public final T result;

    public final CacheEntry cacheEntry;

    private Response(T result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    /**
     * A null cacheEntry means nothing is kept in the cache for this result.
     */
    public static <T> Response<T> success(T result, CacheEntry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }
}
