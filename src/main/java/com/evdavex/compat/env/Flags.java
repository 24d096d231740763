package com.evdavex.compat.env;

import android.os.Build;

public class Flags {

    /** Legacy external storage can be asked for only below Android 11. */
    public static boolean isLegacyEnabled() {
        // R is API 30, so this is true for API 29 and below.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.R;
    }
}
