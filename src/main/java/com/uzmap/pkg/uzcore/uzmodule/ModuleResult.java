/*
 * Renders a return value as script text: strings are JSON-quoted, other values go through
 * String.valueOf.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class ModuleResult {

    public final Object value;

    public ModuleResult(Object value) {
        this.value = value;
    }

    public String quote() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
