/*
 * Margin layout params for recycler items, built only from a width and height.
 */
package com.dorrobex.yoga.support.widget.recycler;

import android.view.ViewGroup;

public class RecyclerLayoutParams extends ViewGroup.MarginLayoutParams {

    public RecyclerLayoutParams(int width, int height) {
        super(width, height);
    }
}
