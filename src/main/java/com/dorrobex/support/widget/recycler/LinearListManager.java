/*
 * Layout manager that works out scroll targets and visible items from the list's children and its
 * current scrollY, treating child index as item position.
 */
package com.dorrobex.support.widget.recycler;

import android.view.View;

// Scrolls its list to an item and finds the items in view; Integer.MIN_VALUE stands for no offset.
public class LinearListManager extends BaseRecyclerView.LayoutManager {

    public void scrollToPositionWithOffset(int position, int offset) {
        View view = findViewByPosition(position);
        if (view != null) {
            // Example: a child top of 300 with offset 50 scrolls to 250, leaving the item 50
            // pixels below the top edge; MIN_VALUE scrolls to 300.
            getRecyclerView().scrollTo(0, view.getTop() - (offset == Integer.MIN_VALUE ? 0 : offset));
        }
    }

    public int findFirstVisibleItemPosition() {
        BaseRecyclerView list = getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Finds the first child whose bottom lies below the scrolled top edge. Returns -1 when
            // there are no children or all of them lie above.
            if (list.getChildAt(i).getBottom() > list.getScrollY()) {
                return i;
            }
        }
        return -1;
    }

    public int findLastVisibleItemPosition() {
        BaseRecyclerView list = getRecyclerView();
        for (int i = list.getChildCount() - 1; i >= 0; i--) {
            if (list.getChildAt(i).getTop() < list.getScrollY() + list.getHeight()) {
                return i;
            }
        }
        return -1;
    }
}
