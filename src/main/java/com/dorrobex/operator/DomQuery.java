/*
 * Registers operators by type name in a HashMap; registering a type again replaces its operator,
 * an unknown type gives null, and get, find and select are the same lookup.
 */
package com.dorrobex.operator;

import java.util.HashMap;
import java.util.Map;

// The registered operator of each object type.
public class DomQuery {
    private final Map<String, ComponentRegistry> types = new HashMap<>();

    public void register(String type, ComponentRegistry registry) {
        types.put(type, registry);
    }

    public ComponentRegistry get(String type) {
        return types.get(type);
    }

    public ComponentRegistry find(String type) {
        return get(type);
    }

    public ComponentRegistry select(String type) {
        return get(type);
    }
}
