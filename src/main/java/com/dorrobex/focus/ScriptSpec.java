package com.dorrobex.focus;

// The methods and properties a script proxy of a view offers.
public class ScriptSpec {
    /**
     * The arrays are kept as passed, not copied, so later changes by the caller show here.
     */
    private String[] methods;
    private String[] properties;

    public void setMethods(String[] methods) {
        this.methods = methods;
    }

    public void setProperties(String[] properties) {
        this.properties = properties;
    }
}
