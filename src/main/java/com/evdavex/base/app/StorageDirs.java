/*
 * Gives the absolute path of the device's shared external storage root.
 */
package com.evdavex.base.app;

import android.os.Environment;

public class StorageDirs {

    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
