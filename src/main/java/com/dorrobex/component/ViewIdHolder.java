package com.dorrobex.component;

import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.model.ViewModel;

// What a view keeps about itself: its script id, type and attributes.
public class ViewIdHolder {
    private String id;
    private String viewType;
    /**
     * Starts empty so setAttribute works before any setAttributes call.
     */
    private ScriptObject attributes = new ScriptObject();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Replaces the object in use; later set and remove calls write into this one, so a null here
     * makes them fail.
     */
    public void setAttributes(ScriptObject attributes) {
        this.attributes = attributes;
    }

    public void setAttribute(String key, Object value) {
        attributes.putValue(key, value);
    }

    public void removeAttribute(String key) {
        attributes.getMap().remove(key);
    }

    public boolean hasAttribute(String key) {
        return attributes.hasKey(key);
    }

    // nothing in this tree binds a view model to a view
    public ViewModel getViewModel() {
        return null;
    }
}
