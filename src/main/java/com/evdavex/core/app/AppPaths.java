/*
 * Gives the app's private cache directory as an absolute path ending in a separator.
 */
package com.evdavex.core.app;

import android.content.Context;

import java.io.File;

public class AppPaths {

    public static String getAppCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator;
    }
}
