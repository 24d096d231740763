/*
 * A single callback that receives a child view and returns nothing.
 */
package com.dorrobex.core.ui.widget.group;

import android.view.View;

public interface ChildWatcher {
    void getParentOf(View child);
}
