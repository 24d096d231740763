/*
 * Reads an Integer from a Number, truncating any fraction (2.9 gives 2), or else from the value's
 * trimmed text; null or unparsable text gives null.
 */
package com.dorrobex.core.style;

public class NumberParser {
    public static Integer parse(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value != null ? Integer.valueOf(value.toString().trim()) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
