/*
 * Turns CSS value text into BackgroundLayer values. Each blank-separated part is parsed as a
 * percentage, as a px length or plain number, or else as a keyword code, and parse wraps the parts
 * in a list layer. splitShadow splits the same way but keeps parenthesised groups whole.
 * parseFontFamily reads a family name into a Typeface.
 */
package com.dorrobex.core.util;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// Splits and parses CSS values.
public class ClassNameParser {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static String[] split(String classNames) {
        return splitValues(classNames);
    }

    public static String[] splitValues(String value) {
        // Null gives null. Trimming first stops a leading blank from producing an empty first
        // part, but empty or blank text still gives one empty part.
        return value == null ? null : value.trim().split("\\s+");
    }

    // Splits on blanks outside parentheses: "1px 2px rgba(0, 0, 0, 0.5)".
    public static String[] splitShadow(String value) {
        List<String> parts = new ArrayList<>();
        StringBuilder part = new StringBuilder();
        int depth = 0;
        for (char c : value.trim().toCharArray()) {
            if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            }
            // Blanks inside parentheses stay in the part, so rgba(0, 0, 0, 0.5) stays one piece,
            // and runs of blanks make no empty parts.
            if (Character.isWhitespace(c) && depth == 0) {
                if (part.length() > 0) {
                    parts.add(part.toString());
                    part.setLength(0);
                }
            } else {
                part.append(c);
            }
        }
        if (part.length() > 0) {
            parts.add(part.toString());
        }
        return parts.toArray(new String[0]);
    }

    // Keyword codes: none -12, auto -2, cover -15, contain -16, any other word -13.
    public static int keyword(String value) {
        switch (value) {
            case "none":
                return -12;
            case "auto":
                return -2;
            case "cover":
                return -15;
            case "contain":
                return -16;
            default:
                return -13;
        }
    }

    public static BackgroundLayer parseLength(String value) {
        String v = value.trim();
        try {
            if (v.endsWith("%")) {
                // A percentage is stored as a fraction, so 50% gives type 3 with value 0.5.
                return new BackgroundLayer(3, Float.parseFloat(v.substring(0, v.length() - 1)) / 100f);
            }
            if (v.endsWith("px")) {
                // Only a px suffix is dropped; other units fail parseFloat and take the keyword
                // path, so 2em gives type 2 with code -13.
                v = v.substring(0, v.length() - 2);
            }
            return new BackgroundLayer(1, Float.parseFloat(v));
        } catch (NumberFormatException e) {
            return new BackgroundLayer(2, keyword(v));
        }
    }

    public static Integer toInteger(String value) {
        // The value is truncated toward zero: 12.7px gives 12, 50% gives 0 because its value is
        // 0.5, and auto gives its code -2.
        return parseLength(value).intValue();
    }

    public static BackgroundLayer parseNumber(String value) {
        try {
            // Units are not stripped here, so 12px gives null.
            return new BackgroundLayer(1, Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static BackgroundLayer parse(String value) {
        String[] parts = splitValues(value);
        if (parts == null) {
            return null;
        }
        // Empty or blank text splits to one empty part, which gives an empty list rather than a
        // keyword.
        BackgroundLayer[] layers = new BackgroundLayer[parts[0].isEmpty() ? 0 : parts.length];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = parseLength(parts[i]);
        }
        return new BackgroundLayer(layers);
    }

    public static Typeface parseFontFamily(String value) {
        // Both kinds of quote are removed wherever they appear, so 'My Font' becomes My Font; a
        // comma list is not split.
        return Typeface.create(value.replace("\"", "").replace("'", "").trim(), Typeface.NORMAL);
    }
}
