/*
 * Transfers picker attributes from a script object onto a Picker and reports its current selection
 * back. applyAttributes sends each recognized key to a private apply method that re-reads that key
 * from the object. The range attribute and the public applyData both rebuild the picker's
 * PickerModel from the object, under the keys "range" and "data" respectively. The value attribute
 * is normalized into a list of Integer indexes, while mode sets the multi-selector flag and, for
 * time and date, the mode itself.
 */
package com.dorrobex.picker;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.ui.sheet.PickerModel;
import com.evdavex.io.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PickerParser extends AttrHandler<Picker> {
    public PickerParser(AppContext host) {
        super(host);
    }

    private void applyRange(Picker target, ScriptObject value) {
        PickerModel model = PickerModel.fromScript(value, "range");
        target.setModel(model);
    }

    private void applyHeaderText(Picker target, ScriptObject value) {
        target.setHeaderText(value.getString("header-text"));
    }

    /**
     * Only a non-null string is forwarded; a missing or null range-key leaves the picker
     * untouched.
     */
    private void applyRangeKey(Picker target, ScriptObject value) {
        String v = value.getString("range-key");
        if (v != null) {
            target.setValue(v);
        }

    }

    /**
     * A list becomes the selection element by element, each element cast to Integer. A single
     * Integer becomes a one-item list, so 2 gives [2]. A String is stored as the default value
     * without touching the selection, and any other type is ignored.
     */
    private void applyValue(Picker target, ScriptObject value) {
        Object v = value.getValue("value");
        List<Integer> list = new ArrayList();
        if (v instanceof List) {
            Iterator iterator = ((List) v).iterator();

            while (iterator.hasNext()) {
                Integer i = (Integer) iterator.next();
                list.add(i);
            }
        } else if (v instanceof Integer) {
            list.add((Integer) v);
        } else {
            if (v instanceof String) {
                target.setDefaultValue((String) v);
                return;
            }
            return;
        }
        target.setSelection(list);
    }

    private void applyMode(Picker target, ScriptObject value) {
        String s = value.getString("mode");
        // The flag is true for "multiSelector", "time" and "date". For example, "selector" gives
        // false and then returns before setMode, so the mode stays as it was.
        target.setMultiSelector("multiSelector".equals(s) || "time".equals(s) || "date".equals(s));
        if (!StringUtils.isEqual("time", s) && !StringUtils.isEqual("date", s)) {
            return;
        } else {
            target.setMode(s);
        }
    }

    private void applyStart(Picker target, ScriptObject value) {
        target.setStart(value.getString("start"));
    }

    private void applyEnd(Picker target, ScriptObject value) {
        target.setEnd(value.getString("end"));
    }

    /**
     * "day" is the fallback handed to optString.
     */
    private void applyFields(Picker target, ScriptObject value) {
        target.setFields(value.optString("fields", "day"));
    }

    @Override
    public Object getAttribute(Picker target, String propertyName) {
        Object v;
        // A read of value returns the live selection list rather than the attribute as set; every
        // other name goes to the base handler.
        switch (propertyName) {
            case "value":
                v = target.getSelection();
                break;
            default:
                v = super.getAttribute(target, propertyName);
        }

        return v;
    }

    @Override
    public void applyAttributes(Picker target, ScriptObject attrs) {
        Iterator<String> iterator = attrs.keys().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();
            switch (key) {
                case "range":
                    applyRange(target, attrs);
                    break;
                case "range-key":
                    applyRangeKey(target, attrs);
                    break;
                case "fields":
                    applyFields(target, attrs);
                    break;
                case "header-text":
                    applyHeaderText(target, attrs);
                    break;
                case "value":
                    applyValue(target, attrs);
                    break;
                case "mode":
                    applyMode(target, attrs);
                    break;
                case "start":
                    applyStart(target, attrs);
                    break;
                case "end":
                    applyEnd(target, attrs);
            }
        }

    }

    public void applyData(Picker picker, ScriptObject value) {
        PickerModel model = PickerModel.fromScript(value, "data");
        picker.setModel(model);
    }
}
