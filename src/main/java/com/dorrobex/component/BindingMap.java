/*
 * A String-to-String HashMap that also carries a fixed type string set at construction.
 */
package com.dorrobex.component;

import java.util.HashMap;

public class BindingMap extends HashMap<String, String> {

    private final String type;

    public BindingMap(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
