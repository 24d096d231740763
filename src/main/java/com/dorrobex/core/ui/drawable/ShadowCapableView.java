package com.dorrobex.core.ui.drawable;

// A view that clips its content to rounded corners.
public interface ShadowCapableView {
    /**
     * Corners go clockwise from the top left.
     */
    void setClipRadii(float topLeft, float topRight, float bottomRight, float bottomLeft);
}
