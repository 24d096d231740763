package com.dorrobex.core.util;

import com.dorrobex.core.ScriptObject;

// One rule of a page's style sheet: its style, and its style for each view state (index).
public class StyleRule {
    private final ScriptObject style;
    private final ScriptObject[] stateStyles;

    public StyleRule(ScriptObject style, ScriptObject[] stateStyles) {
        this.style = style;
        this.stateStyles = stateStyles;
    }

    public ScriptObject getStyle() {
        return style;
    }

    /**
     * Returns the same object as getStyle.
     */
    public ScriptObject getTargetStyle() {
        return style;
    }

    public ScriptObject getStyleAt(int index) {
        // An index past the end gives null. A negative index throws.
        return index < stateStyles.length ? stateStyles[index] : null;
    }
}
