/*
 * Maps a script object's attribute entries onto a ProgressIndicator's setters. applyAttributes
 * walks every key and hands each one to applyAttribute, which dispatches by exact name to one
 * setter helper. Each helper reads its own key back from the script object and changes the
 * indicator only when the value is present and readable, so missing or unusable entries leave the
 * current state untouched.
 */
package com.dorrobex.ui.progress;

import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.ColorParser;
import com.evdavex.common.convert.BooleanParser;

public class ProgressAttributes extends AttrHandler<ProgressIndicator> {
    public ProgressAttributes(AppContext context) {
        super(context);
    }

    private void applyMax(ProgressIndicator indicator, ScriptObject attributes) {
        Integer maxValue = attributes.getInteger("max");
        if (maxValue != null) {
            indicator.setMax(maxValue);
        }
    }

    private void applyActive(ProgressIndicator indicator, ScriptObject attributes) {
        // BooleanParser may return null for a value it cannot read as a boolean, and that case is
        // skipped like an absent key.
        Boolean active = BooleanParser.toBoolean(attributes.getValue("active"));
        if(active != null) {
            indicator.setActive(active);
        }
    }

    private void applyActiveMode(ProgressIndicator indicator, ScriptObject attributes) {
        String activeMode = attributes.getString("active-mode");
        if (activeMode != null) {
            indicator.setActiveMode(activeMode);
        }
    }

    private void applyActiveColor(ProgressIndicator indicator, ScriptObject attributes) {
        String colorString = attributes.getString("activeColor");
        // A null or empty colour string is skipped, so an earlier colour stays in place.
        if (ClassNameParser.isEmpty((CharSequence) colorString)) {
            return;
        }
        // Passed to ColorParser.parse as the fallback argument, so a non-empty but unparseable
        // string still sets some colour.
        int defColor = 0xFF006BFF;
        int color = ColorParser.parse(colorString, defColor);
        indicator.setActiveColor(color);
    }

    private void applyBackgroundColor(ProgressIndicator indicator, ScriptObject attributes) {
        String colorString = attributes.getString("backgroundColor");
        if (ClassNameParser.isEmpty((CharSequence) colorString)) {
            return;
        }
        int defColor = 0xFFEBEBEB;
        int color = ColorParser.parse(colorString, defColor);
        indicator.setTrackColor(color);
    }

    @Override
    public void applyAttributes(ProgressIndicator indicator, ScriptObject progressAttrs) {
        // Keys are applied in the order the script object yields them, so the order of max
        // relative to value or percent follows that iteration.
        Iterable<String> iterable = progressAttrs.keys();
        for (String name: iterable) {
            applyAttribute(name, progressAttrs, indicator);
        }
    }


    protected void applyAttribute(String name, ScriptObject attributes, ProgressIndicator indicator) {
        // Matching is exact and case-sensitive. The hyphenated "active-mode" sits beside camelCase
        // colour names, and unknown keys fall through silently.
        switch (name) {
            case "active":
                applyActive(indicator, attributes);
                return;
            case "active-mode":
                applyActiveMode(indicator, attributes);
                return;
            case "activeColor":
                applyActiveColor(indicator, attributes);
                return;
            case "percent":
                applyPercent(indicator, attributes);
                return;
            case "max":
                applyMax(indicator, attributes);
                return;
            case "value":
                applyValue(indicator, attributes);
                return;
            case "backgroundColor":
                applyBackgroundColor(indicator, attributes);
                return;
        }
    }

    /**
     * This helper and applyPercent are protected, so subclasses can override how progress is set.
     */
    protected void applyValue(ProgressIndicator indicator, ScriptObject attributes) {
        Integer value = attributes.getInteger("value");
        if (value != null) {
            indicator.setProgress(value);
        }
    }

    protected void applyPercent(ProgressIndicator indicator, ScriptObject attributes) {
        Integer percent = attributes.getInteger("percent");
        if(percent != null) {
            indicator.setPercent(percent);
        }
    }
}
