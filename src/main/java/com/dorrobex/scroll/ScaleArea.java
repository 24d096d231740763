/*
 * Frame layout that records a scale-area flag through its setter and adds no drawing or layout of
 * its own.
 */
package com.dorrobex.scroll;

import android.content.Context;
import android.widget.FrameLayout;

// the <movable-area>
public class ScaleArea extends FrameLayout {

    private boolean scaleArea;

    public ScaleArea(Context context) {
        super(context);
    }

    public void setScaleArea(boolean scaleArea) {
        this.scaleArea = scaleArea;
    }
}
