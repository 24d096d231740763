/*
 * Stores listeners by name; a repeated name replaces the old one, and getListener returns null
 * when the name is missing or its listener is not of the requested type.
 */
package com.dorrobex.operator;

import java.util.HashMap;
import java.util.Map;

// Listeners kept for a page by name.
public class OperatorBase {
    private final Map<String, Object> listeners = new HashMap<>();

    public void addListener(String name, Object listener) {
        listeners.put(name, listener);
    }

    public <T> T getListener(String name, Class<T> type) {
        Object listener = listeners.get(name);
        return type.isInstance(listener) ? type.cast(listener) : null;
    }
}
