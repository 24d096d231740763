package com.dorrobex.support.widget.recycler;

import com.dorrobex.yoga.support.widget.recycler.RecyclerLayoutParams;

import java.util.Arrays;

// Keeps its span count and stretch; the plain list shows its items in one column, so each span's first and last
// items in view are the list's.
public class StaggeredListManager extends LinearListManager {
    private int spanCount = 1;
    private int stretch;

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Any value is kept, but the layout stays one column.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setStretch(int stretch) {
        this.stretch = stretch;
    }

    /**
     * Fills every slot of the caller's array with the one column's answer and returns that same
     * array. The array's length decides how many spans are reported.
     */
    public int[] findFirstVisibleItemPositions(int[] into) {
        Arrays.fill(into, findFirstVisibleItemPosition());
        return into;
    }

    public int[] findLastVisibleItemPositions(int[] into) {
        Arrays.fill(into, findLastVisibleItemPosition());
        return into;
    }

    public static class LayoutParams extends RecyclerLayoutParams {
        private boolean fullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Only kept; items still lay out in the one column.
         */
        public void setFullSpan(boolean fullSpan) {
            this.fullSpan = fullSpan;
        }
    }
}
