/*
 * Casts the results of getSystemService for the activity, sensor and vibrator services to their
 * manager types. Callers get typed managers from any context without repeating the service keys.
 */
package com.evdavex.core.app;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class SystemServices {

    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static SensorManager getSensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static Vibrator getVibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
