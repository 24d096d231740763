package com.evdavex.compat.window;

import android.os.Build;
import android.view.WindowManager;

public class WindowHelper {

    /** Lets the window lay out into the display cutout. */
    public static void applyAttributes(WindowManager.LayoutParams params) {
        // P is API 28. Below it, the params are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
