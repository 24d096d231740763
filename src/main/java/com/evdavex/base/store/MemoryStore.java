/*
 * A lazily created process-wide map. Every access locks the one instance, so a write made on one
 * thread is seen by the others.
 */
package com.evdavex.base.store;

import java.util.HashMap;
import java.util.Map;

/** Values kept in memory for the life of the process. */
public class MemoryStore {

    private static MemoryStore instance;

    private final Map<String, Object> values = new HashMap<String, Object>();

    public static synchronized MemoryStore getInstance() {
        if (instance == null) {
            instance = new MemoryStore();
        }
        return instance;
    }

    /**
     * Replaces any earlier value for the key; HashMap accepts a null key or value.
     */
    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void remove(String key) {
        values.remove(key);
    }
}
