package com.evdavex.core.icons;

/** Page icons by url; a remote page load makes them stale. Nothing in this tree keeps one. */
public class IconRegistry {

    private static IconRegistry instance;

    public static synchronized IconRegistry getInstance() {
        if (instance == null) {
            instance = new IconRegistry();
        }
        return instance;
    }

    /**
     * Holds no icons, so there is nothing to drop.
     */
    public void refresh() {
    }
}
