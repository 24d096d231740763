package com.dorrobex.layout.style;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;

class OpacityHandler extends StyleHandler {

    OpacityHandler(AppContext appContext) {
        super(appContext);
    }

    @Override
    public ScriptObject apply(View view, ScriptObject style) {
        return take(view, style);
    }

    @Override
    protected boolean handle(View view, String key, String value) {
        if (!"opacity".equals(key)) {
            return false;
        }
        view.setAlpha(Float.parseFloat(value));
        return true;
    }
}
