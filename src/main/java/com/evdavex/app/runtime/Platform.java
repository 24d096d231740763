package com.evdavex.app.runtime;

import com.evdavex.Engine;

public class Platform {

    /** The app's own files folder, without a trailing separator. */
    public static String getRootDir() {
        // Needs an Engine first: before one exists getContext returns null and this call throws.
        return Engine.getContext().getFilesDir().getAbsolutePath();
    }
}
