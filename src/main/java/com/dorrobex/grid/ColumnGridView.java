/*
 * Multi-column list container built on a staggered layout manager and a GridCellLayout decoration,
 * which must always agree on the column count. The count comes either directly from pullHeader or
 * from pullFooter, which stores a column width and divides the available width by it. Once
 * pullHeader has set a count, later widths are ignored. Every count change goes through
 * applyColumnCount, which updates both objects and requests a relayout. The span count also sets
 * the size of the arrays of first and last visible positions handed to the base container.
 */
package com.dorrobex.grid;

import android.graphics.RectF;

import com.dorrobex.core.AppContext;
import com.dorrobex.ui.list.ListContainer;
import com.dorrobex.ui.list.ScrollController;
import com.dorrobex.ui.list.WidthMode;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.support.widget.recycler.StaggeredListManager;

public class ColumnGridView extends ListContainer {
    private int columnWidth;
    private StaggeredListManager columnLayout;
    private GridCellLayout cellLayout;
    private float aspectRatio = -2.1474836E9F;
    WidthMode stretchMode;

    public ColumnGridView(AppContext context) {
        super(context);
        stretchMode = WidthMode.NONE;
        columnWidth = Integer.MIN_VALUE;
        columnCount = Integer.MIN_VALUE;
    }

    // derives the column count from the available width and the column width
    private void resetScroller() {

        int inset = cellLayout.getInsetWidth();

        // Example: width 1000, inset 40 and columnWidth 300 give 960 / 300 = 3 columns. A width of
        // 200 gives 0, so the method returns and the current count stays.
        int count = (getWidth() - inset) / columnWidth;
        if (count <= 0) {
            return;
        }

        applyColumnCount(count);
    }

    /**
     * Returns the layout manager's current span count, which getColumnCount and both span-index
     * methods rely on.
     */
    private int verticalScrollRange() {
        return columnLayout.getSpanCount();
    }

    private void applyColumnCount(int count) {

        // Skipping an unchanged count avoids a needless relayout. Decoration and manager are then
        // updated together, so spacing always matches the spans.
        if (count == columnLayout.getSpanCount()) {
            return;
        }

        cellLayout.setColumnCount(count);
        columnLayout.setSpanCount(count);

        //apply change
        getRecyclerView().requestLayout();
    }

    private void setStretchEnabled(int stretch) {
        cellLayout.setStretch(stretch);
        columnLayout.setStretch(stretch);
    }

    @Override
    public float getMinOffset() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    private int columnCount;

    public final void pullHeader(int count) {
        // Any stored count makes pullFooter ignore widths from then on, because columnCount no
        // longer equals Integer.MIN_VALUE.
        columnCount = count;
        applyColumnCount(count);
    }

    @Override
    protected void dispatchScroll(int dx, int dy) {
        // dx is passed as the target position and dy as its offset.
        columnLayout.scrollToPositionWithOffset(dx, dy);
    }

    public void setInsets(RectF rect) {
        cellLayout.setInsets(rect);
    }

    @Override
    protected void initView(AppContext context) {
        super.initView(context);

        // columnLayout and cellLayout are only assigned here, so the methods that use them depend
        // on initView having run.
        setLayoutManager(columnLayout = new ColumnLayoutManager());
        setItemDecoration(cellLayout = new GridCellLayout());

        // Both spacings start at 10 dp converted to pixels, and stretching starts enabled.
        int defaultSpacing = DensityUtil.dpToPx(10);
        updateHeaderState(defaultSpacing);
        updateFooterState(defaultSpacing);
        setStretchEnabled(1);

        setScroller(new ScrollController(getAppContext(), this));
    }

    public void setStretchMode(WidthMode stretchMode) {
        this.stretchMode = stretchMode;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public final void pullFooter(int width) {

        if (columnCount != Integer.MIN_VALUE) {
            // column-count takes precedence over column-width
            return;
        }

        // Recounts only when the width actually changes.
        if (columnWidth != width) {
            columnWidth = width;
            resetScroller();
        }
    }

    public void updateHeaderState(int state) {
        cellLayout.setVerticalSpacing((float) state);
    }

    @Override
    protected final int[] spanIndexes() {

        // Uses at least one slot, so the array is never empty even when the span count is zero or
        // negative.
        int count = verticalScrollRange();
        if (count <= 0) {
            count = 1;
        }

        int[] dst = new int[count];

        columnLayout.findFirstVisibleItemPositions(dst);

        return dst;
    }

    public void updateFooterState(int state) {
        cellLayout.setHorizontalSpacing((float) state);
    }

    @Override
    protected final int[] spanEndIndexes() {
        int count = verticalScrollRange();
        if (count <= 0) {
            count = 1;
        }
        int[] dst = new int[count];
        columnLayout.findLastVisibleItemPositions(dst);
        return dst;
    }

    public void setStretch(int stretch) {
        // Any non-zero value is normalized to 1.
        setStretchEnabled(stretch == 0 ? 0 : 1);
    }

    @Override
    protected boolean isMultiColumn() {
        return true;
    }

    @Override
    protected final int getColumnCount() {
        return verticalScrollRange();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs only once a column width has been given. The recount is posted rather than run
        // inline, so it happens after this call returns and uses the width the view has at that
        // point.
        if (columnWidth != Integer.MIN_VALUE) {
            post(new Runnable() {
                @Override
                public void run() {
                    resetScroller();
                }
            });
        }
    }
}
