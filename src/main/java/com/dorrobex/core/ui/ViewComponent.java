/*
 * Routes ViewBuilder2's callbacks to hooks a subclass can override. Default attributes go to
 * getDefaults, the attribute handler to getViewHandler, invoke to invokeMethod, and destroyView to
 * teardownView. Each hook returns null by default, except teardownView, which falls back to
 * ViewBuilder2's own destroyView.
 */
package com.dorrobex.core.ui;

import android.view.View;

import com.dorrobex.component.ViewBuilder2;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.operator.OperatorBase;
import com.dorrobex.operator.OperatorResult;
import com.dorrobex.runtime.script.InvokeContext;

// A ViewBuilder2 under the names its subclasses here use.
public abstract class ViewComponent extends ViewBuilder2<View> {

    public ViewComponent(AppContext context) {
        super(context);
    }

    @Override
    public ScriptObject createDefaultAttributes() {
        return getDefaults();
    }

    public ScriptObject getDefaults() {
        return null;
    }

    /**
     * Null unless a subclass overrides it to give its event names.
     */
    public Object getEventNames() {
        return null;
    }

    @Override
    public OperatorResult getAttributeHandler(Object view) {
        return getViewHandler(view);
    }

    public OperatorResult getViewHandler(Object view) {
        return null;
    }

    @Override
    public Object invoke(View view, String method, ScriptObject args, InvokeContext context) {
        return invokeMethod(view, method, args, context);
    }

    public Object invokeMethod(View view, String name, ScriptObject data, InvokeContext context) {
        return null;
    }

    @Override
    public void destroyView(View view) {
        teardownView(view);
    }

    public void teardownView(View view) {
        // This calls super rather than destroyView, because this class's destroyView calls
        // teardownView and would recurse without end.
        super.destroyView(view);
    }

    public OperatorBase getOperator() {
        return getAppContext().getStyleRegistry();
    }

    // the view whose window the keyboard height is measured in
    public View getHeightRegistry() {
        return getAppContext().getContainer();
    }
}
