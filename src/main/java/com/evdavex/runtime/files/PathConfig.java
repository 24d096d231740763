/*
 * Passes on the platform's root directory as the base directory for files.
 */
package com.evdavex.runtime.files;

import com.evdavex.app.runtime.Platform;

public class PathConfig {

    public static String getBaseDir() {
        return Platform.getRootDir();
    }
}
