/*
 * Header map whose keys are ordered and compared by a case-insensitive TreeMap comparator.
 */
package com.evdavex.request;

import java.util.TreeMap;

/** Request headers; names compare without case. */
public class HeaderMap extends TreeMap<String, String> {

    private HeaderMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public static HeaderMap create() {
        return new HeaderMap();
    }

    /**
     * A second add whose name differs only in case replaces the value but keeps the first key's
     * spelling.
     */
    public void add(String name, String value) {
        put(name, value);
    }

    public boolean has(String name) {
        return containsKey(name);
    }
}
