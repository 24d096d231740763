/*
 * Factory that returns a new, empty ItemAnimator on each call.
 */
package com.dorrobex.ui.list;

import com.dorrobex.support.widget.recycler.BaseRecyclerView;

final class ItemAnimators {

    static BaseRecyclerView.ItemAnimator createDefault() {
        return new BaseRecyclerView.ItemAnimator();
    }
}
