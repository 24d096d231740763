package com.evdavex.core.icons;

import android.graphics.drawable.Drawable;

import java.util.Hashtable;
import java.util.Map;

/** Page icons by url; a remote page load makes them stale. */
public class IconRegistry {

    private static IconRegistry instance;

    private final Map<String, Drawable> icons = new Hashtable<String, Drawable>();

    public static synchronized IconRegistry getInstance() {
        if (instance == null) {
            instance = new IconRegistry();
        }
        return instance;
    }

    public void refresh() {
        icons.clear();
    }
}
