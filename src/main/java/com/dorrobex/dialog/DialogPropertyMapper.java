/*
 * Maps script attributes onto a DialogWidget: applyAttributes handles open and cancelable,
 * converting each value with BooleanParser, and getAttribute exposes only returnValue.
 */
package com.dorrobex.dialog;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.evdavex.common.convert.BooleanParser;

public class DialogPropertyMapper extends AttrHandler<DialogWidget> {

    public DialogPropertyMapper(AppContext context) {
        super(context);
    }

    @Override
    public Object getAttribute(DialogWidget view, String name) {
        // Any name other than returnValue yields null; nothing is delegated to the base handler.
        switch (name) {
            case "returnValue":
                return view.getReturnValue();
        }

        return null;
    }

    @Override
    public void applyAttributes(DialogWidget view, ScriptObject attrs) {
        if (attrs.has("open")) {
            applyOpen(view, BooleanParser.toBoolean(attrs.get("open")));
        }

        if (attrs.has("cancelable")) {
            view.setCancelable(BooleanParser.toBoolean(attrs.get("cancelable")));
        }
    }

    /**
     * True shows the dialog; false closes it through dismissWith with an empty argument.
     */
    void applyOpen(DialogWidget widget, boolean open) {
        if (open) {
            widget.show();
        } else {
            widget.dismissWith("");
        }
    }

}
