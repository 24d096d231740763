package com.evdavex.core.net;

public class Strings {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
