/*
 * Collects strings in order in a list pre-sized to the given capacity, then copies them into a new
 * String array on each toArray call.
 */
package com.evdavex.io;

import java.util.ArrayList;
import java.util.List;

public class StringArrayBuilder {

    private final List<String> items;

    public StringArrayBuilder(int capacity) {
        items = new ArrayList<String>(capacity);
    }

    public void add(String item) {
        items.add(item);
    }

    public String[] toArray() {
        return items.toArray(new String[items.size()]);
    }
}
