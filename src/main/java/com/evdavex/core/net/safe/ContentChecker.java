package com.evdavex.core.net.safe;

public class ContentChecker {

    /** In safe mode a response may not carry script: an injected script tag marks it unsafe. */
    public static boolean isUnsafe(String text) {
        // Case-insensitive, so "<SCRIPT" also matches. Null text is never unsafe.
        return text != null && text.toLowerCase().contains("<script");
    }
}
