package com.evdavex.common.convert;

public class BooleanParser {

    // true/false, "true"/"false" (any case) or a number (non-zero is true); null for anything else.
    public static Boolean parse(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // NaN compares as non-zero, so it parses as true.
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            // Trimmed first, so " TRUE " is true, while the text "yes" or "1" gives null.
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) {
                return Boolean.valueOf(s);
            }
        }
        return null;
    }

    public static boolean toBoolean(Object value) {
        // Null or unparseable input gives false.
        return Boolean.TRUE.equals(parse(value));
    }
}
