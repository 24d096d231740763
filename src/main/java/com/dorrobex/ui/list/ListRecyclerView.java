/*
 * Forwards each scroll change to every registered controller, and uses LinearLayout dividers for
 * the gaps between items. Footers are the trailing children, counted by the CellAdapter.
 */
package com.dorrobex.ui.list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.dorrobex.support.widget.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

// The list-view's recycler: reports its scroll offsets to its ScrollControllers, spaces its items and shows or hides
// the adapter's footers.
public class ListRecyclerView extends BaseRecyclerView {
    private final List<ScrollController> scrollListeners = new ArrayList<>();
    private ItemDecoration itemDecoration;

    public ListRecyclerView(Context context) {
        super(context);
    }

    public void addScrollListener(ScrollController listener) {
        scrollListeners.add(listener);
    }

    public void removeScrollListener(ScrollController listener) {
        scrollListeners.remove(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (ScrollController listener : scrollListeners) {
            // Controllers receive the new absolute offsets, not deltas.
            listener.notifyScroll(l, t);
        }
    }

    public void setItemDecoration(ItemDecoration decor) {
        this.itemDecoration = decor;
    }

    public void setItemSpacing(int spacing) {
        // An empty drawable of the spacing height, shown only between children, so no gap comes
        // before the first item or after the last.
        GradientDrawable gap = new GradientDrawable();
        gap.setSize(0, spacing);
        setDividerDrawable(gap);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public void setFooterVisible(boolean visible) {
        // Expects the adapter to be a CellAdapter whose footers are the last children. Example:
        // with 10 children and 2 footers, children 8 and 9 are toggled.
        int footers = ((CellAdapter) getAdapter()).getFooterCount();
        for (int i = getChildCount() - footers; i < getChildCount(); i++) {
            // GONE takes the footers out of layout as well as out of sight.
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
