/*
 * Base of an object-type operator. Every method except getType has a default that does nothing or
 * returns null, so a subclass overrides only the steps its type supports.
 */
package com.dorrobex.operator;

import android.view.View;

import com.dorrobex.core.ScriptObject;
import com.dorrobex.runtime.script.InvokeContext;

// The operator of one object type: what native_hooks' create/set/get/call/listen/destroy do to it.
public abstract class ComponentRegistry<T> {

    public abstract String getType();

    public Object create(String id, ScriptObject args) {
        return null;
    }

    public void onCreated(String id, Object object) {
    }

    public void apply(Object object, ScriptObject args) {
    }

    public OperatorResult getResolver(Object object) {
        return null;
    }

    public Object getProperty(Object object, String name) {
        return null;
    }

    /**
     * Only invoke is typed by T; the other methods take Object and must check or cast it
     * themselves.
     */
    public Object invoke(T object, String method, ScriptObject args, InvokeContext context) {
        return null;
    }

    public void destroy(Object object) {
    }

    public void setEvent(String id, Object object, String event, boolean on) {
    }

    public void attach(String id, View view) {
    }

    public void applyAttributes(View view, ScriptObject attrs) {
    }

    public void bindEvent(String id, View view, String event, boolean on) {
    }

    // release() hands each live object here to be torn down.
    public void bind(Object object) {
        // Tearing down is the same as destroy unless a subclass overrides bind.
        destroy(object);
    }
}
