/*
 * Holds the library version and the android-prefixed tag built from it.
 */
package com.evdavex;

public class SdkInfo {

    public static final String VERSION = "1.0.0";

    public static String getVersionTag() {
        return "android-" + VERSION;
    }
}
