/*
 * Reads the display density and the status bar height from resources.
 */
package com.uzmap.pkg.platform.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private final DisplayMetrics metrics;

    private ScreenUtils(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public static ScreenUtils getMetrics(Context context) {
        // Wraps the metrics of that moment; a density of 2.0 means 320 dpi.
        return new ScreenUtils(context.getResources().getDisplayMetrics());
    }

    public float getDensity() {
        return metrics.density;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // If the framework has no status_bar_height dimension, id is 0 and the height is 0 pixels.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
