/*
 * Parses trimmed integer text, e.g. " 7 " gives 7, and returns defaultValue for null, non-numeric
 * or overflowing text.
 */
package com.uzmap.pkg.uzcore.uzmodule.dispatch;

class ValueParser {

    static int parse(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
