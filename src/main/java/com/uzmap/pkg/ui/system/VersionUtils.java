/*
 * Holds the device's API level, read once when the class loads.
 */
package com.uzmap.pkg.ui.system;

import android.os.Build;

public class VersionUtils {

	public static final int sdkInt = Build.VERSION.SDK_INT;
}
