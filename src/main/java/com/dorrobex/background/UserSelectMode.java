/*
 * Maps user-select values: text, auto and all give TEXT, and anything else, null included, gives
 * NONE.
 */
package com.dorrobex.background;

public enum UserSelectMode {
    NONE, TEXT;

    public static UserSelectMode fromValue(String value) {
        return "text".equals(value) || "auto".equals(value) || "all".equals(value) ? TEXT : NONE;
    }
}
