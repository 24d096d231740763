/*
 * Builds the "progress" element for a script-driven view system: createView returns a new
 * ProgressIndicator, and applyAttributes styles it before handing off to the base builder. A
 * single ProgressAttributes instance, made in the constructor, is shared by every indicator this
 * builder creates. New elements default to a width of 160 and a height of 6.
 */
package com.dorrobex.ui.progress;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.ViewBuilder2;
import com.dorrobex.operator.OperatorResult;

public class ProgressComponent extends ViewBuilder2 {
    /**
     * Created once per builder and returned for every view, so it holds no per-view state of its
     * own.
     */
    private final ProgressAttributes attributes;

    public ProgressComponent(AppContext context) {
        super(context);
        attributes = new ProgressAttributes(context);
    }

    @Override
    public View createView(ScriptObject attrs) {
        return createProgressBar(attrs);
    }

    @Override
    public OperatorResult getAttributeHandler(Object view) {
        return attributeHandlerFor((ProgressIndicator) view);
    }

    /**
     * The view argument is not consulted; every indicator gets the same handler.
     */
    public ProgressAttributes attributeHandlerFor(ProgressIndicator view) {
        return attributes;
    }

    @Override
    public String getTypeName() {
        return "progress";
    }

    @Override
    public void applyAttributes(View view, ScriptObject attrs) {
        applyProgressAttributes((ProgressIndicator) view, attrs);
    }

    /**
     * The shared handler runs only when "backgroundColor" is present, and it runs before the base
     * class so the base attributes are applied afterwards.
     */
    public void applyProgressAttributes(ProgressIndicator view, ScriptObject attrs) {
        if (attrs.has("backgroundColor")) {
            attributeHandlerFor(view).applyAttributes(view, attrs);
        }
        super.applyAttributes(view, attrs);
    }

    @Override
    public void dispatchEvent(String eventName, View view, String activeState, boolean stateEvent) {
        handleEvent(eventName, (ProgressIndicator) view, activeState, stateEvent);
    }

    public void handleEvent(String eventName, ProgressIndicator progressBar, String activeState, boolean stateEvent) {
        if ("activeend".equals(activeState)) {

        }
    }

    @Override
    public ScriptObject createDefaultAttributes() {
        // A fresh object on each call, so a caller that edits the defaults does not change them
        // for later elements.
        ScriptObject defaultAttrs = new ScriptObject();
        defaultAttrs.putValue("width", Integer.valueOf(160));
        defaultAttrs.putValue("height", Integer.valueOf(6));
        return defaultAttrs;
    }

    /**
     * The attrs are not used here; styling happens later through applyAttributes.
     */
    public ProgressIndicator createProgressBar(ScriptObject attrs) {
        return new ProgressIndicator(getContext());
    }
}
