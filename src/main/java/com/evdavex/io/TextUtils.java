package com.evdavex.io;

class TextUtils {

    static String toText(Object value) {
        // Null becomes the empty text, not "null".
        return value == null ? "" : value.toString();
    }

    /** The text with every character that is not a letter, digit, '.', '_' or '-' made a '_', fit for a file name. */
    static String toPrintable(String text) {
        return text.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
