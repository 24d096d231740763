/*
 * ComponentRegistry operations each run down a chain of same-role methods to a default that
 * returns null or does nothing. create builds a view with createView and applies
 * createDefaultAttributes only when both are non-null. Attributes pass through the AttributeStyler
 * first, and its result goes to the AttrHandler that createRenderer gives for the view. onCreated
 * records the id and type on the view, and destroy takes the view out of its parent.
 */
package com.dorrobex.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.layout.style.AttributeStyler;
import com.dorrobex.operator.ComponentRegistry;
import com.dorrobex.operator.OperatorResult;
import com.dorrobex.runtime.script.EventDispatcher;

// Base of the components that make a view. Its subclasses name the same roles differently,
// so each role's names follow one another here down to the plain default.
public abstract class ViewBuilder2<T extends View> extends ComponentRegistry<T> {
    private final AppContext appContext;
    /**
     * One styler per builder, made with the same app context.
     */
    private final AttributeStyler styler;

    public ViewBuilder2(AppContext appContext) {
        this.appContext = appContext;
        this.styler = new AttributeStyler(appContext);
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext.getContext();
    }

    public EventDispatcher getEventDispatcher(View view) {
        return appContext.getViewTree().findDispatcher(view);
    }

    @Override
    public String getType() {
        // Falls through getTypeName and getTagName to getModuleName, so overriding any one of them
        // sets the type.
        return getTypeName();
    }

    public String getTypeName() {
        return getTagName();
    }

    public String getTagName() {
        return getModuleName();
    }

    public String getModuleName() {
        return null;
    }

    @Override
    public Object create(String id, ScriptObject args) {
        // A null view is returned as is, and the defaults are skipped.
        View view = createView(args);
        ScriptObject defaults = createDefaultAttributes();
        if (view != null && defaults != null) {
            applyAttributes(view, defaults);
        }
        return view;
    }

    public View createView(ScriptObject args) {
        return createCanvas(args);
    }

    public T createCanvas(ScriptObject args) {
        return null;
    }

    public ScriptObject createDefaultAttributes() {
        return null;
    }

    @Override
    public void onCreated(String id, Object object) {
        attach(id, (View) object);
    }

    @Override
    public void attach(String id, View view) {
        // Stores the script id and this builder's type in the view's info.
        ViewBuilder.getViewInfo(view).setId(id);
        ViewBuilder.setViewType(view, getType());
    }

    @Override
    public void apply(Object object, ScriptObject args) {
        applyAttributes((View) object, args);
    }

    @Override
    public void applyAttributes(View view, ScriptObject attrs) {
        // The styler's result, not the raw attrs, goes on; a null result, or a handler that is not
        // an AttrHandler, means nothing more is applied.
        ScriptObject rest = styler.apply(view, attrs);
        OperatorResult handler = getResolver(view);
        if (handler instanceof AttrHandler && rest != null) {
            ((AttrHandler) handler).applyAttributes(view, rest);
        }
    }

    @Override
    public OperatorResult getResolver(Object view) {
        return getAttributeHandler(view);
    }

    public OperatorResult getAttributeHandler(Object view) {
        return toViewMeta(view);
    }

    public OperatorResult toViewMeta(Object view) {
        // The cast to T is unchecked, so an object of another type fails only when it is used as
        // T.
        return createRenderer((T) view);
    }

    public OperatorResult createRenderer(T view) {
        return null;
    }

    @Override
    public void setEvent(String id, Object object, String event, boolean on) {
        // Event binding also runs down to setProperty, which does nothing here, so a subclass
        // reacts to events only by overriding one of these.
        bindEvent(id, (View) object, event, on);
    }

    @Override
    public void bindEvent(String id, View view, String event, boolean on) {
        dispatchEvent(id, view, event, on);
    }

    public void dispatchEvent(String id, View view, String event, boolean on) {
        applyProperty(id, view, event, on);
    }

    public void applyProperty(String id, View view, String event, boolean on) {
        setProperty(id, view, event, on);
    }

    public void setProperty(String id, View view, String event, boolean on) {
    }

    @Override
    public void destroy(Object object) {
        destroyView((T) object);
    }

    public void destroyView(T view) {
        // Only a view with a ViewGroup parent is removed; a view with no parent is left alone.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
