package com.evdavex.core.engine;

public class AppEngine {

    /**
     * Package-private: only code in this package can set it.
     */
    static boolean locked;

    /** While locked, windows and widgets are neither opened nor closed. */
    public static boolean isLocked() {
        return locked;
    }
}
