package com.dorrobex.background;

import com.dorrobex.core.ScriptObject;

// CSS "content": the quoted text, unquoted; as an object, the font it names.
public class ContentParser {
    private final String family;

    private ContentParser(String family) {
        this.family = family;
    }

    public static String parse(String content) {
        // A leading quote strips the first and last character, so "\"abc\"" gives abc; the closing
        // character is not checked. The length guard keeps a lone quote from failing in substring.
        if (content != null && content.length() >= 2 && (content.startsWith("\"") || content.startsWith("'"))) {
            return content.substring(1, content.length() - 1);
        }
        return content;
    }

    public static ContentParser parse(ScriptObject font) {
        // A null font object gives null rather than a parser.
        return font != null ? new ContentParser(font.getString("family")) : null;
    }

}
