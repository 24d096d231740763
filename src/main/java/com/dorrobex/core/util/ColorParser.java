/*
 * Parses colour text to a packed ARGB int. rgb and rgba are read here, other text goes to
 * StringUtils.parseColor, and any runtime failure becomes a ParseException. The other parse forms
 * wrap that one and return a fallback or null instead of throwing. The channel methods pass
 * straight through to Color.
 */
package com.dorrobex.core.util;

import android.graphics.Color;

import com.evdavex.io.StringUtils;

// CSS colours: #rgb, #rrggbb, #aarrggbb, rgb(), rgba() and the names Android knows.
public class ColorParser {
    public static final int DEFAULT_COLOR = Color.BLACK;
    public static final int DEFAULT_BACKGROUND = Color.TRANSPARENT;

    public static int parse(String value) throws ParseException {
        // Null is read as empty text, and the text is lower-cased, so RGB(1,2,3) is accepted too.
        String v = value == null ? "" : value.trim().toLowerCase();
        try {
            if (v.startsWith("rgb")) {
                // Takes the text between the first ( and the first ); a missing ) throws inside
                // the try and so becomes a ParseException.
                String[] parts = v.substring(v.indexOf('(') + 1, v.indexOf(')')).split(",");
                // Alpha is a 0 to 1 fraction scaled to 0 to 255, so 0.5 gives 128; without a
                // fourth part it is 255.
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            return StringUtils.parseColor(v);
        } catch (RuntimeException e) {
            throw new ParseException("Not a color: " + value);
        }
    }

    public static int parseStrict(String value) throws ParseException {
        return parse(value);
    }

    public static int parse(String value, int fallback) {
        try {
            return parse(value);
        } catch (ParseException e) {
            return fallback;
        }
    }

    public static int parseOrDefault(String value, int fallback) {
        return parse(value, fallback);
    }

    public static Integer parseOrNull(String value) {
        try {
            return parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isColor(String value) {
        return parseOrNull(value) != null;
    }

    public static int alpha(int color) {
        return Color.alpha(color);
    }

    public static int red(int color) {
        return Color.red(color);
    }

    public static int green(int color) {
        return Color.green(color);
    }

    public static int blue(int color) {
        return Color.blue(color);
    }

    public static int argb(int alpha, int red, int green, int blue) {
        return Color.argb(alpha, red, green, blue);
    }
}
