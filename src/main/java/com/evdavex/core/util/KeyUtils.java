package com.evdavex.core.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class KeyUtils {

    /** The md5 hex of a value's text: the key a download or cache entry is kept under. */
    public static String toKey(Object value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes("UTF-8"));
            // Zero-padded to 32 hex digits, because BigInteger drops leading zeros.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Reached only if MD5 or UTF-8 is unavailable.
            return String.valueOf(value.hashCode());
        }
    }
}
