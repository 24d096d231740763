package com.dorrobex.component;

import android.content.Context;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.operator.OperatorResult;

// Reads and applies the attributes of one kind of view. Subclasses override one of each role's names;
// the names follow one another here, so an override that calls super goes on to the next one.
public abstract class AttrHandler<T> implements OperatorResult<T> {
    private final AppContext appContext;

    public AttrHandler(AppContext appContext) {
        this.appContext = appContext;
    }

    public AppContext getAppContext() {
        return appContext;
    }

    public Context getContext() {
        return appContext.getContext();
    }

    /**
     * The chain ends in getValue, which returns null unless a subclass overrides a link.
     */
    @Override
    public Object getProperty(T view, String name) {
        return getAttribute(view, name);
    }

    public Object getAttribute(T view, String name) {
        return getValue(view, name);
    }

    public Object getValue(T view, String name) {
        return null;
    }

    /**
     * The chain ends in apply, which does nothing by default.
     */
    public void applyAttributes(T view, ScriptObject attrs) {
        parseAttributes(view, attrs);
    }

    public void parseAttributes(T view, ScriptObject attrs) {
        setAttributes(view, attrs);
    }

    public void setAttributes(T view, ScriptObject attrs) {
        applyStyle(view, attrs);
    }

    public void applyStyle(T view, ScriptObject attrs) {
        apply(view, attrs);
    }

    public void apply(T view, ScriptObject attrs) {
    }

    public int parseSize(String value) {
        // The parsed length is cut to whole dp before conversion, so a parsed 1.5 counts as 1 dp.
        return DensityUtil.dpToPx(ClassNameParser.parseLength(value).intValue());
    }

    public float getDimension(ScriptObject attrs, String key) {
        // The key is read as dp and returned in pixels, not rounded.
        return DensityUtil.dpToPx(attrs.getFloat(key));
    }
}
