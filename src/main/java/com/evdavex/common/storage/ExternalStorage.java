/*
 * Reads Android's external storage state: whether access is scoped, the storage root path and the
 * mount state string.
 */
package com.evdavex.common.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class ExternalStorage {

    /** True when the app sees external storage only through scoped access. */
    public static boolean isScoped(Context context) {
        // The && stops before isExternalStorageLegacy, which exists only from Android 10, so older
        // devices always get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public static String getExternalPath() {
        // Ends with a separator so that file names can be appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static String getStorageState() {
        return Environment.getExternalStorageState();
    }
}
