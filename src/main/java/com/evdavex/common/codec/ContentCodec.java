package com.evdavex.common.codec;

// A plain stand-in: the real routine reveals content the code hides from a reader (the engine script,
// core/script/ScriptBundle). Nothing hidden is decoded here: every call returns the same fixed placeholder.
public class ContentCodec {
    public static final String PLACEHOLDER = "/* hidden */";

    public static String decode(byte[] content) {
        // The argument is never read, so null or empty input gives the same result.
        return PLACEHOLDER;
    }
}
