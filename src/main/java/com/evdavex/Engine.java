/*
 * Keeps one shared engine tied to the application context. It holds a list of registered
 * components, without duplicates, and the content cache keyed by CacheKey.
 */
package com.evdavex;

import android.content.Context;

import com.evdavex.base.cache.CacheEntry;
import com.evdavex.base.cache.CacheKey;
import com.evdavex.log.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/** The library's process-wide state: the application context, registered components and the content cache. */
public class Engine {

    private static Engine instance;

    private final Context context;

    private final List<Object> components = new ArrayList<Object>();

    private final Map<CacheKey, CacheEntry> cache = new Hashtable<CacheKey, CacheEntry>();

    private Engine(Context context) {
        // Only the application context is kept, so the engine holds no activity for its lifetime.
        this.context = context.getApplicationContext();
    }

    public static synchronized Engine getInstance(Context context) {
        // A call with a different application context replaces the engine, which drops its
        // components and cache.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Engine(context);
        }
        return instance;
    }

    /**
     * Null until getInstance(Context) has run; getContext and isAvailable read the same field.
     */
    public static Engine getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance != null ? instance.context : null;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static void setDebugMode(boolean enable) {
        Logger.enabled = enable;
    }

    public final void register(Object component) {
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    /**
     * Returns the live Hashtable itself, so callers add and remove entries directly. Null keys or
     * values throw.
     */
    public final Map<CacheKey, CacheEntry> getCacheManager() {
        return cache;
    }
}
