package com.evdavex.common.io;

import com.evdavex.core.util.KeyUtils;

public class HashUtil {

    // The MD5 hex digest of the value's text.
    public static String hash(Object value) {
        // Delegates to KeyUtils.toKey, so both give the same key for a value.
        return KeyUtils.toKey(value);
    }
}
