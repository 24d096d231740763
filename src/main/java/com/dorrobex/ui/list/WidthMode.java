/*
 * Parses a width-mode string into one of three constants; unrecognized strings map to NONE, while
 * a null string throws NullPointerException in the switch.
 */
package com.dorrobex.ui.list;

public enum WidthMode {
    NONE(0),
    COLUMN_WIDTH(1),
    SPACING_WIDTH(2);

    private final int value;
    WidthMode(int value){
        this.value = value;
    }

    public static WidthMode fromString(String widthMode) {
        switch (widthMode){
            case "none": return NONE;
            case "columnWidth": return COLUMN_WIDTH;
            case "spacingWidth": return SPACING_WIDTH;
            default: return NONE;
        }
    }
}
