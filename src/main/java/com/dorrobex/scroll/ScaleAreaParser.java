/*
 * Applies the scale-area flag to a ScaleArea component. The base handler first processes all the
 * attributes, then this loop picks out only the scale-area key and converts its raw value to a
 * boolean with BooleanParser before calling the setter.
 */
package com.dorrobex.scroll;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.evdavex.common.convert.BooleanParser;

public class ScaleAreaParser extends AttrHandler<ScaleArea> {

    public ScaleAreaParser(AppContext host) {
        super(host);
    }

    private void applyScaleArea(ScaleArea target, ScriptObject value) {
        target.setScaleArea(BooleanParser.toBoolean((value.getValue("scale-area"))));
    }

    @Override
    public void applyAttributes(ScaleArea component, ScriptObject attributes) {
        super.applyAttributes(component, attributes);
        for (String key : attributes.keys()) {
            switch (key) {
                case "scale-area":
                    applyScaleArea(component, attributes);
                    break;
            }
        }
    }
}
