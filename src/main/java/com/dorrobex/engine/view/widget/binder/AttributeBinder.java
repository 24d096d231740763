/*
 * Forwards AttrHandler's apply to bindAttributes, which does nothing here, so a subclass must
 * override one of them for any attribute to reach the view.
 */
package com.dorrobex.engine.view.widget.binder;

import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;

// An AttrHandler whose subclasses apply attributes under the name bindAttributes.
public class AttributeBinder<T> extends AttrHandler<T> {

    public AttributeBinder(AppContext appContext) {
        super(appContext);
    }

    @Override
    public void apply(T view, ScriptObject attributes) {
        bindAttributes(view, attributes);
    }

    public void bindAttributes(T view, ScriptObject attributes) {
    }
}
