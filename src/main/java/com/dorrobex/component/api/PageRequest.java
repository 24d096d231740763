package com.dorrobex.component.api;

import org.json.JSONObject;

// The options of a page or frame, as the script gave them.
public interface PageRequest {
    String toJsonString();

    JSONObject toJson();

    /**
     * By default the params are the whole JSON text of the options.
     */
    default String getParams() {
        return toJsonString();
    }
}
