/*
 * Converts between dp and px using the system display density, and parses inline style text into a
 * ScriptObject with camel-cased names. The instance methods are the style-sheet lookups, each of
 * which returns null, and conversions of parsed lengths.
 */
package com.dorrobex.core.util;

import android.content.res.Resources;

import com.dorrobex.core.ScriptObject;

// dp/px conversion, and a page's style sheet.
public class DensityUtil {
    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // At density 2.75, 10 dp is 27.5, which rounds to 28.
        return Math.round(dp * density());
    }

    public static float dpToPx(float dp) {
        return dp * density();
    }

    public static int pxToDp(int px) {
        return Math.round(px / density());
    }

    /**
     * Returns a whole number as a float: 2.5 gives 3, and -2.5 gives -2.
     */
    public static float roundToPixel(float px) {
        return Math.round(px);
    }

    // "color: red; font-size: 12px" → {color: "red", fontSize: "12px"}
    public static ScriptObject parseStyle(String css) {
        ScriptObject style = new ScriptObject();
        if (css == null) {
            return style;
        }
        for (String declaration : css.split(";")) {
            int colon = declaration.indexOf(':');
            // A declaration without a colon, or one that starts with a colon, is skipped.
            if (colon <= 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                // A dash followed by a character is dropped and that character upper-cased, so
                // font-size becomes fontSize; a trailing dash is kept.
                if (c == '-' && i + 1 < name.length()) {
                    key.append(Character.toUpperCase(name.charAt(++i)));
                } else {
                    key.append(c);
                }
            }
            // The value is only trimmed, and any colon after the first stays in it, so a:b:c gives
            // a the value b:c.
            style.putValue(key.toString(), declaration.substring(colon + 1).trim());
        }
        return style;
    }

    // No style sheet is loaded in this tree: no selector has a rule.
    public StyleRule getTagRule(String viewType, String tag) {
        return null;
    }

    public StyleRule getClassRule(String viewType, String[] classNames) {
        return null;
    }

    public StyleRule getIdRule(String id, String value) {
        return null;
    }

    public StyleRule findRule(String tag, String className) {
        return null;
    }

    public Number toPixels(BackgroundLayer length) {
        // The number is scaled by density whatever the layer's type: 10 at density 2 gives 20.0.
        return dpToPx(length.floatValue());
    }

    public float toFontSize(BackgroundLayer length) {
        return length.floatValue();
    }
}
