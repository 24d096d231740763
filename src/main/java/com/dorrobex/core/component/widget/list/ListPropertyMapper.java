/*
 * Turns the single AttrHandler entry point into one call per key, so subclasses handle one
 * attribute at a time and never loop over them.
 */
package com.dorrobex.core.component.widget.list;

import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.ui.list.ListContainer;

// Applies a list's attributes one key at a time through applyAttribute, which subclasses extend.
public class ListPropertyMapper extends AttrHandler<ListContainer> {

    public ListPropertyMapper(AppContext context) {
        super(context);
    }

    @Override
    public void apply(ListContainer view, ScriptObject attrs) {
        for (String key : attrs.keys()) {
            applyAttribute(key, attrs, view);
        }
    }

    /**
     * Empty here, so keys that no subclass handles are ignored.
     */
    protected void applyAttribute(String key, ScriptObject attrs, ListContainer view) {
    }

    /**
     * Delegates to the inherited parseSize.
     */
    protected float parseLength(String value) {
        return parseSize(value);
    }
}
