package com.evdavex.io;

import android.graphics.Color;

/**
 * String helpers. {@link #decode} is a plain stand-in: the strings it would reveal are hidden from a
 * reader and stay so, so it returns a fixed placeholder.
 */
public class StringUtils {

    public static final String PLACEHOLDER = "";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsSafe(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean isNumber(String text) {
        // Accepts "12", "-3.", "+.5" and "1.25". Rejects "", ".", "1e5" and any spaces.
        return text != null && text.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)");
    }

    public static double round(float value) {
        // Rounds to two decimals: 1.236f gives 1.24.
        return Math.round(value * 100) / 100.0;
    }

    public static int toTypeId(String type) {
        return type.hashCode();
    }

    public static int parseColor(String color) {
        String c = color.trim();
        // The short form "#abc" is expanded to "#aabbcc", since Color.parseColor needs six or
        // eight digits.
        if (c.length() == 4 && c.charAt(0) == '#') {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        return Color.parseColor(c);
    }

    /** Stand-in: returns a fixed placeholder, the hidden text is not decoded. */
    public static String decode(String encoded) {
        return PLACEHOLDER;
    }
}
