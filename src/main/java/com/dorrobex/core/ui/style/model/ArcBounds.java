package com.dorrobex.core.ui.style.model;

import android.graphics.RectF;

// The oval a corner's arc is part of.
public class ArcBounds extends RectF {
    /**
     * Takes an origin and a size: (10, 20, 30, 40) gives right 40 and bottom 60.
     */
    public void setFrame(float x, float y, float width, float height) {
        set(x, y, x + width, y + height);
    }
}
