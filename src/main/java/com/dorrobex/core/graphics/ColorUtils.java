package com.dorrobex.core.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.dorrobex.core.util.ColorParser;

// Colours from the theme or from a CSS value.
public class ColorUtils {

    public static int resolveColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            // An attribute the theme lacks gives 0, which is transparent black.
            return a.getColor(0, 0);
        } finally {
            // Recycled in finally because TypedArrays are pooled and must be returned even on
            // error.
            a.recycle();
        }
    }

    // The resource id of attribute `attr` of the theme's style `styleAttr`.
    public static int resolveAttr(Context context, int styleAttr, int attr) {
        TypedArray style = context.obtainStyledAttributes(new int[]{styleAttr});
        // If the theme lacks styleAttr, this is 0.
        int styleRes = style.getResourceId(0, 0);
        style.recycle();
        TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{attr});
        try {
            // An attribute the style lacks gives 0.
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static Integer parseColor(String value) {
        return ColorParser.parseOrNull(value);
    }

    public static Drawable getArrowDrawable(Context context) {
        return context.getDrawable(android.R.drawable.arrow_down_float);
    }

    // The colour with its alpha multiplied by alpha / 255.
    public static int withAlpha(int color, int alpha) {
        // With color 0x80FF0000 and alpha 128, the new alpha is 128 * 128 / 255 = 64, giving
        // 0x40FF0000. Division truncates, and alpha must be 0 to 255 for the result to fit in a
        // byte.
        return (color & 0x00ffffff) | ((Color.alpha(color) * alpha / 255) << 24);
    }
}
