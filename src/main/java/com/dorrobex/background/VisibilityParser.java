package com.dorrobex.background;

// display: none hides (-12), any other value shows (-13).
public class VisibilityParser {
    public static int parse(String display) {
        // Null is not "none", so it shows (-13).
        return "none".equals(display) ? -12 : -13;
    }
}
