/*
 * A ColorDrawable filled with the single colour given when it is built.
 */
package com.dorrobex.drawable.corner;

import android.graphics.drawable.ColorDrawable;

public class SolidColorDrawable extends ColorDrawable {
    public SolidColorDrawable(int color) {
        super(color);
    }
}
