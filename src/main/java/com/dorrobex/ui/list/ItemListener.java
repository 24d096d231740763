/*
 * Callbacks for item taps and long presses, given the item's position.
 */
package com.dorrobex.ui.list;

import android.view.View;

public interface ItemListener {
    void onItemClick(View view, View child, int position);

    void onItemLongClick(View view, int position);
}
