package com.evdavex.common.codec;

// A plain stand-in: the real routine reveals a string the code hides from a reader (the engine script's file name,
// core/script/ScriptBundle). Nothing hidden is decoded here: every call returns the same fixed placeholder.
public class StringCodec {
    public static final String PLACEHOLDER = "hidden";

    public static String decode(String encoded) {
        // The argument is never read, so null, empty or any other input returns PLACEHOLDER.
        return PLACEHOLDER;
    }
}
