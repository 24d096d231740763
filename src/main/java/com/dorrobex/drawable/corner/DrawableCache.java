/*
 * Keeps cache entries by string key in a HashMap, each holding a bitmap and a drawable; a repeated
 * key replaces the entry, and an unknown key gives null.
 */
package com.dorrobex.drawable.corner;

import java.util.HashMap;
import java.util.Map;

class DrawableCache {
    private final Map<String, CacheEntry> entries = new HashMap<>();

    CacheEntry getEntry(String key) {
        return entries.get(key);
    }

    void putEntry(String key, CacheEntry entry) {
        entries.put(key, entry);
    }

    static class CacheEntry {
        android.graphics.Bitmap bitmap;
        android.graphics.drawable.Drawable drawable;
    }
}
