package com.dorrobex.core.script;

import android.content.res.Resources;

// Screen sizes as the script sees them: in CSS pixels.
public class ScreenUtils {
    /**
     * The density is read once, when the class loads.
     */
    public static float devicePixelRatio = Resources.getSystem().getDisplayMetrics().density;

    public static Object toScriptValue(int px) {
        // For example, 300 px at density 3.0 is 100.0 CSS pixels.
        return Double.valueOf(px / devicePixelRatio);
    }
}
