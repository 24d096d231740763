/*
 * Copies scroll view attributes from a script object onto a ScrollView2. applyAttributes first
 * passes the object to the base handler, then walks its keys and, for each key it lists, calls a
 * setter that reads the value back from the same object by that key. Keys not listed are skipped
 * here, and absent keys leave the view's current setting untouched.
 */
package com.dorrobex.scroll;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.common.convert.BooleanParser;

public class ScrollParser extends AttrHandler<ScrollView2> {

    public ScrollParser(AppContext host) {
        super(host);
    }

    private void applyDirection(ScrollView2 target, ScriptObject value) {
        // If the direction value is absent, optString falls back to "none", which parseDirection
        // maps to 3 like any unknown value.
        target.setDirection(parseDirection(value.optString("direction", "none")));
    }

    // Any other value (including "none") maps to 3.
    private static int parseDirection(String value) {
        // Matching is exact and case-sensitive, so "Vertical" also maps to 3.
        switch (value) {
            case "vertical":
                return 1;
            case "all":
                return 0;
            case "horizontal":
                return 2;
            default:
                return 3;
        }
    }

    private void applyInertia(ScrollView2 target, ScriptObject value) {
        target.setInertia(BooleanParser.toBoolean((value.getValue("inertia"))));
    }

    private void applyOutOfBounds(ScrollView2 target, ScriptObject value) {
        target.setOutOfBounds(BooleanParser.toBoolean((value.getValue("out-of-bounds"))));
    }

    private void applyX(ScrollView2 target, ScriptObject value) {
        // x is read as a string, converted to an integer, then from dp to pixels before becoming
        // the initial offset; applyY does the same for y.
        target.setInitialX(DensityUtil.dpToPx(ClassNameParser.toInteger(value.getString("x")).intValue()));
    }

    private void applyY(ScrollView2 target, ScriptObject value) {
        target.setInitialY(DensityUtil.dpToPx(ClassNameParser.toInteger(value.getString("y")).intValue()));
    }

    private void applyDamping(ScrollView2 target, ScriptObject value) {
        // A null from getInteger leaves the current damping in place; friction and the three scale
        // floats follow the same rule.
        Integer v = value.getInteger("damping");
        if (v != null) {
            target.setDamping(v);
        }
    }

    private void applyFriction(ScrollView2 target, ScriptObject value) {
        Integer v = value.getInteger("friction");
        if (v != null) {
            target.setFriction(v);
        }
    }

    private void applyDisabled(ScrollView2 target, ScriptObject value) {
        // The flag is inverted: a true disabled value switches the view off, and false switches it
        // back on.
        target.setEnabled(!BooleanParser.toBoolean(value.getValue("disabled")));
    }

    private void applyScale(ScrollView2 target, ScriptObject value) {
        target.setScaleEnabled(BooleanParser.toBoolean(value.getValue("scale")));
    }

    private void applyScaleMin(ScrollView2 target, ScriptObject value) {
        Float f = value.getFloat("scale-min");
        if (f != null) {
            target.setScaleMin(f);
        }
    }

    private void applyScaleMax(ScrollView2 target, ScriptObject value) {
        Float f = value.getFloat("scale-max");
        if (f != null) {
            target.setScaleMax(f);
        }
    }

    private void applyScaleValue(ScrollView2 target, ScriptObject value) {
        Float f = value.getFloat("scale-value");
        if (f != null) {
            target.setScaleValue(f);
        }
    }

    private void applyAnimation(ScrollView2 target, ScriptObject value) {
        target.setAnimationEnabled(BooleanParser.toBoolean((value.getValue("animation"))));
    }

    @Override
    public void applyAttributes(ScrollView2 component, ScriptObject attributes) {
        // The base attributes are applied first, so the settings made here come after anything the
        // base handler sets.
        super.applyAttributes(component, attributes);
        // Settings are applied in the key order of the attribute object, and each key triggers
        // only its own setter.
        for (String key : attributes.keys()) {
            switch (key) {
                case "direction":
                    applyDirection(component, attributes);
                    break;
                case "inertia":
                    applyInertia(component, attributes);
                    break;
                case "out-of-bounds":
                    applyOutOfBounds(component, attributes);
                    break;
                case "x":
                    applyX(component, attributes);
                    break;
                case "y":
                    applyY(component, attributes);
                    break;
                case "damping":
                    applyDamping(component, attributes);
                    break;
                case "friction":
                    applyFriction(component, attributes);
                    break;
                case "disabled":
                    applyDisabled(component, attributes);
                    break;
                case "scale":
                    applyScale(component, attributes);
                    break;
                case "scale-min":
                    applyScaleMin(component, attributes);
                    break;
                case "scale-max":
                    applyScaleMax(component, attributes);
                    break;
                case "scale-value":
                    applyScaleValue(component, attributes);
                    break;
                case "animation":
                    applyAnimation(component, attributes);
                    break;
            }
        }
    }
}
