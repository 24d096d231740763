package com.dorrobex.core.component.widget.canvas.util;

import java.util.List;

// The draw actions of one flush: int, double, boolean and string values, extra ints, and the count.
public class ActionList {
    private final List<Object> parts;

    public ActionList(List<Object> parts) {
        // The list is kept, not copied, so later changes to it show here.
        this.parts = parts;
    }
}
