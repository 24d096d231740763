/*
 * Routes ViewBuilder2's createView to the abstract buildView, so a subclass builds its view from
 * the script attributes there; getEventTarget returns the builder's event dispatcher for a given
 * view.
 */
package com.dorrobex.engine.view;

import android.view.View;

import com.dorrobex.component.ViewBuilder2;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.runtime.script.EventDispatcher;

// A ViewBuilder2 under the names its subclasses here use.
public abstract class ComponentBuilder extends ViewBuilder2<View> {

    public ComponentBuilder(AppContext appContext) {
        super(appContext);
    }

    @Override
    public View createView(ScriptObject attributes) {
        return buildView(attributes);
    }

    public abstract View buildView(ScriptObject attributes);

    public EventDispatcher getEventTarget(View view) {
        return getEventDispatcher(view);
    }
}
