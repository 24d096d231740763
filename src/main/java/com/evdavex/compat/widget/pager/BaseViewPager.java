/*
 * Shows one page at a time. commitScroll drops every child and asks the adapter for the page at
 * currentItem. selectPage clamps and stores a new index, rebuilds, then notifies listeners. A
 * data-set observer also rebuilds whenever the adapter reports a change. The adapter, the current
 * index and the optional transformer are the state all of these share.
 */
package com.evdavex.compat.widget.pager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

// A plain pager: no paging engine, no swiping or scroll animation. It keeps its adapter, shows the current page's
// view and tells its listeners when another page is selected.
public class BaseViewPager extends FrameLayout {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private BasePagerAdapter adapter;
    private PageTransformer transformer;
    private int currentItem;
    /**
     * Only stored and returned.
     */
    private int offscreenPageLimit = 1;

    /**
     * Registered on whichever adapter is set, so that adapter's notifyDataSetChanged rebuilds the
     * shown page.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            commitScroll();
        }
    };

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BasePagerAdapter adapter) {
        // Unregistering first stops the old adapter's changes from rebuilding this pager.
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        // Rebuilds at once: a null adapter leaves the pager empty, and a new adapter shows its
        // page at the kept index.
        commitScroll();
    }

    public BasePagerAdapter getPagerAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Duplicates are kept, so a listener added twice hears each selection twice.
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    public void setCurrentItem(int item) {
        selectPage(item);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        selectPage(item);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private void selectPage(int item) {
        int count = adapter != null ? adapter.getCount() : 0;
        // Clamps the index into 0..count-1, e.g. 9 with 5 pages gives 4 and -2 gives 0. With no
        // pages, count-1 is -1 and the max turns it into 0.
        item = Math.max(0, Math.min(item, count - 1));
        // Selecting the current page again neither rebuilds nor notifies.
        if (item != currentItem) {
            currentItem = item;
            // The page is rebuilt before listeners run, so they see the new page already attached.
            commitScroll();
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onPageSelected(item);
            }
        }
    }

    // shows the current page
    public void commitScroll() {
        // Every call discards the previous page view, so any page state not kept by the adapter is
        // lost.
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Pulls the index back when the adapter shrank, e.g. index 4 with 3 pages becomes 2. No
        // listener hears of this change.
        currentItem = Math.min(currentItem, adapter.getCount() - 1);
        View page = adapter.instantiateItem(this, null, currentItem);
        if (transformer != null) {
            // The shown page is always the centred one, so the transformer gets position 0.
            transformer.transformPage(page, 0);
        }
        addView(page);
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {
        this.offscreenPageLimit = limit;
    }

    public void setSpacing(int spacing) {
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /**
     * Empty implementations, so callers override only the callbacks they need.
     */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
