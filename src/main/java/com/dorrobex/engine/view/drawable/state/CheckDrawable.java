package com.dorrobex.engine.view.drawable.state;

import android.graphics.drawable.ColorDrawable;

// the checked-state fill of a check box or radio; a check box sets its mark colour, others their fill colour
public class CheckDrawable extends ColorDrawable {

    /**
     * Sets this drawable's own colour, exactly as setColor does.
     */
    public void setCheckBoxColor(int color) {
        setColor(color);
    }
}
