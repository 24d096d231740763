package com.dorrobex.core.style.parser;

// The gradient of a CSS background value ("linear-gradient(...)"), or null when it has none.
public class GradientParser {
    public static String parse(String value) {
        int start = value.indexOf("gradient(");
        if (start < 0) {
            return null;
        }
        // Parsing starts after the last blank before the match, so a prefix such as "linear-"
        // stays part of the result.
        int from = value.lastIndexOf(' ', start) + 1;
        int end = value.indexOf(')', start);
        // Nested parentheses are counted, so an inner "rgba(...)" does not end the gradient.
        int depth = 0;
        for (int i = start; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                end = i;
                break;
            }
        }
        return value.substring(from, end + 1);
    }
}
