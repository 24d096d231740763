/*
 * Writes to the Android log under one tag. Info and debug output appears only while enabled is
 * set, but warnings and errors are always written. toLogLevel maps WebView console levels to Log
 * priorities.
 */
package com.evdavex.log;

import android.util.Log;
import android.webkit.ConsoleMessage;

public class Logger {

    /**
     * Static switch for info and debug output; false until set.
     */
    public static boolean enabled;

    static final String TAG = "evdavex";

    public static void log(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public static void log(int level, String message) {
        if (enabled) {
            Log.println(level, TAG, message);
        }
    }

    public static void debug(String message) {
        // Uses the shared TAG.
        debug(TAG, message);
    }

    /**
     * The caller's tag is used here, still subject to enabled.
     */
    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void warn(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void error(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void write(String url, String tag, int level, String data) {
        // Written whatever enabled is, with the caller's tag, and the url appended after " @".
        Log.println(level, tag, data + " @" + url);
    }

    public static int toLogLevel(ConsoleMessage.MessageLevel level) {
        switch (level) {
        case DEBUG:
            return Log.DEBUG;
        case WARNING:
            return Log.WARN;
        case ERROR:
            return Log.ERROR;
        case TIP:
            // TIP goes to VERBOSE, the lowest priority.
            return Log.VERBOSE;
        default:
            // LOG and any other level fall back to INFO.
            return Log.INFO;
        }
    }
}
