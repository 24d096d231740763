package com.dorrobex.a.i.a.g;

import com.dorrobex.focus.ViewData;

// A form field: its kind, its value and its reset.
public interface PickerHost {
    int getType();

    ViewData getData();

    void reset();
}
