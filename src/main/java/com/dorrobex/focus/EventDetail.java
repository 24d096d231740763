package com.dorrobex.focus;

import com.dorrobex.core.model.ViewModel;

import java.util.HashMap;

// The data of an event sent to the script.
public class EventDetail extends HashMap<String, Object> {

    /**
     * Stored under the key "model" and replaces any earlier model.
     */
    public void setViewModel(ViewModel model) {
        put("model", model);
    }
}
