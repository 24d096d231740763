/*
 * Holds the settings of a column grid decoration: a column count starting at 1, a stretch value,
 * vertical and horizontal spacing, and the insets around the grid. Each setter stores its value as
 * given, with no range check.
 */
package com.dorrobex.grid;

import android.graphics.RectF;

import com.dorrobex.support.widget.recycler.BaseRecyclerView;

// the cell spacing and insets of a column grid, kept as set
class GridCellLayout extends BaseRecyclerView.ItemDecoration {

    private final RectF insets = new RectF();
    private int columnCount = 1;
    private int stretch;
    private float verticalSpacing;
    private float horizontalSpacing;

    int getInsetWidth() {
        // Left plus right inset, truncated to int: insets 12.5 and 12.5 give 25, while 10.4 and
        // 10.4 give 20.
        return (int) (insets.left + insets.right);
    }

    void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    void setStretch(int stretch) {
        this.stretch = stretch;
    }

    void setInsets(RectF insets) {
        // Copies the values into this object's own RectF, so later changes to the caller's
        // rectangle have no effect here.
        this.insets.set(insets);
    }

    void setVerticalSpacing(float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    void setHorizontalSpacing(float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }
}
