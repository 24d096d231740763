/*
 * Captures the device's API level once, when the class initialises.
 */
package com.uzmap.pkg.platform.device;

import android.os.Build;

public class DeviceInfo {

    public static final int sdkVersion = Build.VERSION.SDK_INT;
}
