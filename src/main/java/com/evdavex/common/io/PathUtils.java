/*
 * Tells whether a path is an app asset URL, by its prefix, and whether a path has any URI scheme.
 */
package com.evdavex.common.io;

import android.net.Uri;

public class PathUtils {
    public static final String ASSET_PREFIX = "file:///android_asset/";

    public static boolean isAssetPath(String path) {
        return path != null && path.startsWith(ASSET_PREFIX);
    }

    public static boolean hasScheme(String path) {
        return Uri.parse(path).getScheme() != null;
    }
}
