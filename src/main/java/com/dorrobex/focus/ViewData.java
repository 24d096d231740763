package com.dorrobex.focus;

// The value a form field gives: its name and value.
public class ViewData {
    /**
     * Both fields are final and are set once, in the constructor.
     */
    public final String key;
    public final Object value;

    public ViewData(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
