/*
 * Wraps a ListRecyclerView inside a pull-to-refresh layout and routes list data, scrolling and
 * pull callbacks between them. Construction builds the recycler first, then installs a layout
 * manager, a ScrollController registered as the recycler's scroll listener, and a
 * TemplateCellAdapter; most data methods then delegate to that adapter through getDataAdapter.
 * Children passed to addView are sorted by kind: ListItem templates are kept locally for
 * createItemView, section headers and footers go to the adapter, refresh views become the pull
 * header or footer, and anything else is added as a normal child. Pull state changes go to an
 * optional RefresherController, and pull offsets go to the scroller.
 */
package com.dorrobex.ui.list;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.ui.refresh.PullBaseLayout;
import com.dorrobex.ui.refresh.PullLayout;
import com.dorrobex.ui.refresh.RefreshHeader;
import com.dorrobex.ui.refresh.RefreshHeaderView;
import com.dorrobex.a.i.a.scroll.RefresherController;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.support.widget.recycler.BaseRecyclerView;
import com.dorrobex.support.widget.recycler.LinearListManager;
import com.evdavex.common.view.TopScrollable;

import java.util.ArrayList;
import java.util.List;

public class ListContainer extends PullLayout implements TopScrollable {

    /**
     * Template items collected by addView; findItem picks one by view type, so the order they were
     * added decides which template wins when several match.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    private String listName;
    private ListRecyclerView recyclerView;
    private BaseRecyclerView.LayoutManager layoutManager;
    /**
     * Optional; every pull callback below checks it for null before forwarding.
     */
    private RefresherController stateListener;
    /**
     * Registered with the recycler as its scroll listener; setScroller keeps the field and the
     * registration in step.
     */
    private ScrollController scroller2;
    /**
     * Written only by setHeaderVisible and read only by isScrollingEnabled; starts false.
     */
    private boolean scrollingEnabled = false;

    public ListContainer(AppContext context) {
        super(context);
        initView(context);
    }

    /**
     * Called by setData so the scroller's state is reset whenever the data is replaced.
     */
    private void resetScroller() {
        if(scroller2 != null) {
            scroller2.reset();
        }
    }
    /**
     * Falls back to the container height when the recycler reports no range, such as before layout
     * or with no items, so an empty list still reports the visible height.
     */
    private final int verticalScrollRange() {
        int range = recyclerView.computeVerticalScrollRange();
        if(range <= 0) {
            range = getHeight();
        }
        return range;
    }

    /**
     * Same fallback as verticalScrollRange, using the container width.
     */
    private final int horizontalScrollRange() {
        int range = recyclerView.computeHorizontalScrollRange();
        if(range <= 0) {
            range = getWidth();
        }
        return range;
    }

    /**
     * Direction 1 checks the bottom edge, so pull-up is allowed only once the list cannot scroll
     * further down.
     */
    @Override
    protected boolean canPullUp() {
        return !recyclerView.canScrollVertically(1);
    }

    /**
     * Direction -1 checks the top edge, so pull-down is allowed only while the list is at its top.
     */
    @Override
    protected boolean canPullDown() {
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * The four pull hooks map onto distinct RefresherController calls: header reset to refresh,
     * footer reset to onRefresh, header end to restore, footer end to onRestore.
     */
    @Override
    protected void onHeaderReset() {
        if(stateListener != null) {
            stateListener.refresh();
        }
    }

    @Override
    protected void onFooterReset() {
        if(stateListener != null) {
            stateListener.onRefresh();
        }
    }

    @Override
    protected void onHeaderRefreshEnd() {
        if(stateListener != null) {
            stateListener.restore();
        }
    }

    @Override
    protected void onFooterRefreshEnd() {
        if(stateListener != null) {
            stateListener.onRestore();
        }
    }

    /**
     * In normal mode the pull offset is reported on the x axis, otherwise on the y axis, matching
     * getOffsetX and getOffsetY, which read only the active axis; the index argument is not used.
     */
    @Override
    protected void onHeaderScroll(int index, int offset) {
        if(scroller2 != null) {
            if(isNormalMode()) {
                scroller2.notifyScroll(offset, 0);
            } else {
                scroller2.notifyScroll(0, offset);
            }
        }
    }

    /**
     * Uses the same axis choice as onHeaderScroll.
     */
    @Override
    protected void onFooterScroll(int index, int offset) {
        if(scroller2 != null) {
            if(isNormalMode()) {
                scroller2.notifyScroll(offset, 0);
            } else {
                scroller2.notifyScroll(0, offset);
            }
        }
    }

    @Override
    public void onModeChanged(int newMode) {

    }

    /**
     * Applied through setOffset to every view built by createItemView.
     */
    public float getMinOffset() {
        // Integer.MIN_VALUE as a float
        return -2.1474836E09F;
    }

    /**
     * The cast assumes a LinearListManager; any other manager makes it throw ClassCastException.
     */
    protected void dispatchScroll(int position, int offset) {
        ((LinearListManager)layoutManager).scrollToPositionWithOffset(position, offset);
    }

    protected boolean isLoadingEnabled() {
        return false;
    }

    public int getWrapSize() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int getFillSize() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    protected boolean isMultiColumn() {
        return false;
    }

    protected int getColumnCount() {
        return 1;
    }

    /**
     * In normal mode the content width comes from the scroll range and the height from the view;
     * in the other mode the roles swap.
     */
    public int getContentWidth() {
        return isNormalMode() ? horizontalScrollRange() : this.getWidth();
    }

    public int getContentHeight() {
        return isNormalMode() ? this.getHeight() : verticalScrollRange();
    }

    /**
     * Needs a non-null scroller when in normal mode; the inactive axis reads 0 without touching
     * it.
     */
    public final int getOffsetX() {
        return isNormalMode() ? scroller2.getOffsetX() : 0;
    }

    public final int getOffsetY() {
        return isNormalMode() ? 0 : scroller2.getOffsetY();
    }

    /**
     * Order matters: the recycler must exist before the setters below, since each one uses it, and
     * setScroller registers the controller on it. The final call installs the default item
     * animator.
     */
    protected void initView(AppContext context) {
        this.setEnabled(false);
        recyclerView = new ListRecyclerView(this.getContext());
        recyclerView.setLayoutParams(new PullBaseLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.addView(recyclerView);
        this.setListOverScrollMode(this.getAppContext().getOverScrollMode());
        this.setItemSpacing(this.getAppContext().getItemSpacing());
        this.setLayoutManager(new ListLayoutManager(this));
        this.setScroller(new ScrollController(this.getAppContext(), this));
        this.addAdapterListener(new TemplateCellAdapter(context, this));

        restoreItemAnimator();
    }

    /**
     * Returns null when the adapter is not a CellAdapter; setData, setItemListener and the other
     * delegating methods use the result unchecked, so they rely on the adapter installed by
     * initView.
     */
    public final CellAdapter getDataAdapter() {
        BaseRecyclerView.Adapter adapter = getRecyclerView().getAdapter();
        if(adapter instanceof CellAdapter) {
            return (CellAdapter)adapter;
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException only if called before initView has created the recycler.
     */
    public BaseRecyclerView getRecyclerView() {
        if(recyclerView == null) {
            throw new IllegalArgumentException("mRecyclerView");
        }
        return recyclerView;
    }

    public final int[] getSpanIndexes() {
        return spanIndexes();
    }

    public final int[] getSpanEndIndexes() {
        return spanEndIndexes();
    }

    public ScrollController getScroller() {
        return scroller2;
    }

    public void setStateListener(RefresherController stateListener) {
        this.stateListener = stateListener;
    }

    public RefresherController getStateListener() {
        return stateListener;
    }

    public final void addAdapterListener(CellAdapter adapterListener) {
        getRecyclerView().setAdapter(adapterListener);
    }

    /**
     * Removes the previous scroller from the recycler before storing the new one, so the recycler
     * never notifies two controllers; passing null simply detaches the old one.
     */
    public void setScroller(ScrollController scroller) {
        if(this.scroller2 != null) {
            recyclerView.removeScrollListener(scroller2);
        }
        this.scroller2 = scroller;
        if(scroller != null) {
            recyclerView.addScrollListener(scroller);
        }
    }

    public void setItemListener(ItemListener itemListener) {
        getDataAdapter().setItemClickListener(itemListener);
    }

    public void setItemDecoration(BaseRecyclerView.ItemDecoration decor) {
        recyclerView.setItemDecoration(decor);
    }

    /**
     * True once addView has collected at least one ListItem template.
     */
    protected boolean hasChildren() {
        return items.size() > 0;
    }

    public void setLayoutManager(BaseRecyclerView.LayoutManager manager) {
        this.layoutManager = manager;
        recyclerView.setLayoutManager(manager);
    }

    public BaseRecyclerView.LayoutManager getLayoutManager() {
        if(layoutManager == null) {
            throw new IllegalArgumentException("mLayoutManager");
        }
        return layoutManager;
    }

    @Override
    public String toString() {
        return "[list-view]";
    }

    public void setName(String name) {
        this.listName = name;
    }

    public String getName() {
        return listName;
    }

    public final void setData(List items) {
        getDataAdapter().setItems(items);
        resetScroller();
    }

    public final void updateItem(int index, Object o) {
        getDataAdapter().updateItem(index, o);
    }

    public void setHeaderVisible(boolean visible) {
        this.scrollingEnabled = visible;
    }

    /**
     * Empty list gives null; the _CELL type or a single template returns the first; otherwise the
     * first template whose matches accepts the type; with no match the first is the fallback. With
     * templates A and B where only B matches type 3, type 3 gives B and type 7 gives A.
     */
    private ListItem findItem(int viewType) {
        if(items.isEmpty()) {
            return null;
        }
        if(CellAdapter._CELL == viewType || 1 == items.size()) {
            return items.get(0);
        } else {
            for(ListItem it : items) {
                if(it.matches(viewType)) {
                    return it;
                }
            }
        }
        return items.get(0);
    }

    private void addChild(ListItem child) {
        items.add(child);
    }

    private void addSectionHeader(SectionHeader child, int index) {
        getDataAdapter().addHeaderView(child, index);
    }

    private void addSectionFooter(SectionFooter child, int index) {
        getDataAdapter().addFooterView(child, index);
    }

    /**
     * Style 0 installs the view as the pull header, so it must then also be a RefreshHeader or the
     * cast throws; any other style becomes the footer. Both paths first turn on forced
     * interception.
     */
    private void addDataView(RefreshHeaderView view) {
        setRefreshEnabled(true);
        if(view.getStyle() == 0) {
            setHeader((RefreshHeader)view);
        } else {
            setFooter(view);
        }
    }

    /**
     * Views of none of the four handled kinds reach the real view hierarchy. SectionFooter is
     * tested before SectionHeader, so a view of both kinds goes to the footers.
     */
    @Override
    public void addView(View child, int index) {
        if(child instanceof ListItem) {
            addChild((ListItem)child);
        } else if(child instanceof SectionFooter) {
            addSectionFooter((SectionFooter)child, index);
        } else if(child instanceof SectionHeader) {
            addSectionHeader((SectionHeader)child, index);
        } else if(child instanceof RefreshHeaderView) {
            addDataView((RefreshHeaderView)child);
        } else {
            super.addView(child, index);
        }
    }

    /**
     * Five dp in pixels, computed once at class load; scrollToPositionAligned uses it as the
     * default top margin and as the bottom gap.
     */
    static final int defaultPadding = DensityUtil.dpToPx(5);

    /**
     * Relies on at least one template having been added, since findItem returns null when there is
     * none.
     */
    protected ListItem createItemView(int viewType) {
        ListItem item = findItem(viewType);
        ListItem view = (ListItem)(item != null ? item.createView() : null);
        view.setOffset(getMinOffset());
        return view;
    }

    /**
     * Single-column layout, so this and spanEndIndexes each return a one-element array holding the
     * first or last visible position.
     */
    protected int[] spanIndexes() {
        return new int[]{((LinearListManager) layoutManager).findFirstVisibleItemPosition()};
    }

    protected int[] spanEndIndexes() {
        return new int[]{((LinearListManager) layoutManager).findLastVisibleItemPosition()};
    }

    /**
     * Returns null when the position is not currently laid out.
     */
    protected View findItemView(int position) {
        return layoutManager.findViewByPosition(position);
    }

    /**
     * updateRange and updateRangeAt both forward the same range to rebindItem.
     */
    public final void updateRange(int positionStart, int itemCount) {
        getDataAdapter().rebindItem(positionStart, itemCount);
    }

    /**
     * The smooth flag is not read: NO_GRAVITY always scrolls smoothly to the position, and the
     * other cases jump through dispatchScroll with a computed offset.
     */
    public final void scrollToPositionAligned(int index, int direction, int spacing, boolean smooth) {
        if (direction == Gravity.NO_GRAVITY) {
            scrollToPosition(index, true);
            return;
        }
        // A negative spacing becomes half the height; a 1000 px tall list gives offset 500. The
        // item animator is switched off for this case.
        if (direction == Gravity.CENTER) {
            if (spacing < 0) {
                spacing = getHeight() / 2;
            }

            disableItemAnimator();
        } else if (direction == Gravity.TOP) {
            if (spacing < 0) {
                spacing = defaultPadding;
            }
        } else if (direction == Gravity.BOTTOM) {
            if (spacing < 0) {
                View view = layoutManager.findViewByPosition(index);
                int currentHeight = defaultPadding * 8;
                if(view != null) {
                    currentHeight = view.getHeight();
                }
                spacing = getHeight() - currentHeight - defaultPadding;
            }
            restoreItemAnimator();
        }
        // A gravity outside the handled ones leaves spacing as passed, so a non-positive value
        // from any branch is sent as Integer.MIN_VALUE.
        if(spacing <= 0) {
            spacing = Integer.MIN_VALUE;
        }

        dispatchScroll(index, spacing);
    }

    public final void updateRangeAt(int positionStart, int itemCount) {
        getDataAdapter().rebindItem(positionStart, itemCount);
    }

    /**
     * Installs a fresh default animator; used by initView and by bottom-aligned scrolls to undo
     * disableItemAnimator.
     */
    void restoreItemAnimator() {
        recyclerView.setItemAnimator(ItemAnimators.createDefault());
    }

    void disableItemAnimator() {
        recyclerView.setItemAnimator((BaseRecyclerView.ItemAnimator) null);
    }

    /**
     * Turns absolute targets into deltas from the scroller's offsets; target y 300 with offset y
     * 120 scrolls by 180.
     */
    public void scrollToPoint(int x, int y, boolean smooth) {
        int offsetX = x - scroller2.getOffsetX();
        int offsetY = y - scroller2.getOffsetY();
        if(smooth) {
            recyclerView.smoothScrollBy(offsetX, offsetY);
        } else {
            recyclerView.scrollBy(offsetX, offsetY);
        }
    }

    /**
     * With an empty adapter this requests position -1.
     */
    public void scrollToEnd(boolean smooth) {
        scrollToPosition(getItemCount() - 1, smooth);
    }

    public void scrollToStart(boolean smooth) {
        scrollToPosition(0, smooth);
    }

    public void scrollToPosition(int index, boolean smooth) {
        if(smooth) {
            recyclerView.smoothScrollToPosition(index);
        } else {
            recyclerView.scrollToPosition(index);
        }
    }

    /**
     * Shifts the index past the adapter's section headers and passes a negative spacing so each
     * handled gravity computes its default offset; with 2 headers, delta 5 targets position 7.
     */
    public final void scrollRelative(int delta, int direction, boolean smooth) {
        scrollToPositionAligned(delta + getDataAdapter().getHeaderCount(), direction, Integer.MIN_VALUE, smooth);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setOverScroll(boolean overScroll) {
        setHeaderEnabled(overScroll);
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        setForceIntercept(refreshEnabled);
    }

    public void setVerticalScrollBar(boolean b) {
        recyclerView.setVerticalScrollBarEnabled(b);
    }

    public void setListOverScrollMode(int mode) {
        recyclerView.setOverScrollMode(mode);
    }

    public int getItemCount() {
        return recyclerView.getAdapter().getItemCount();
    }

    public void setItemSpacing(int itemSpacing) {
        recyclerView.setItemSpacing(itemSpacing);
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    public final void removeItems(List<Integer> indexes) {
        getDataAdapter().removeItems(indexes);
    }

    public final void updateItems(int index, List items) {
        getDataAdapter().insertItems(index, items);
    }

    public void setFooterVisible(boolean visible) {
        recyclerView.setFooterVisible(visible);
    }

    public void isFooterState(int state) {

    }

    public void setFooterState(int state) {

    }

    public void setHeaderState(int state) {
        setHeaderOffset(state);
    }

    public void setHeaderStickyEnabled(boolean sticky) {
        setHeaderRefreshing(sticky);
    }

    /**
     * Nothing is returned; the value becomes the pull threshold.
     */
    public void isHeaderState(int state) {
        setThreshold(state);
    }

    /**
     * Scrolls smoothly only when the recycler exists and the container is interactive; the result
     * reports whether a scroll was started.
     */
    @Override
    public boolean scrollToTop() {
        if(recyclerView != null && isInteractive()) {
            scrollToStart(true);
            return true;
        }
        return false;
    }
}
