/*
 * Wraps a paging view in a frame layout that can also host a dot indicator, and turns header-type
 * child views into pager items instead of laid-out children. Most setters forward to the inner
 * pager, which the constructor builds with an adapter that receives this wrapper. Start and end
 * padding are stored here and applied on the axis the pager scrolls along. By default the padding
 * is split evenly, but while auto play can run, all of it is put on one edge when the first or
 * second-to-last page is showing. Scroll callbacks update that choice and keep the last offset, so
 * a later padding change reapplies the same layout.
 */
package com.dorrobex.a.i.a.swiper;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrobex.core.AppContext;
import com.dorrobex.ui.list.ItemListener;
import com.dorrobex.swiper.anim.Indicator;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.compat.widget.pager.BaseViewPager;

import java.util.List;

public class SwiperView2 extends FrameLayout
{
	/* next key for header views */
	private int headerCounter = 0;

	/* header views */
	private SparseArray<HeaderItem> headers;

	/**
	 * Tracks the requested indicator state; turning it off only clears this flag and leaves an
	 * existing indicator attached.
	 */
	private boolean indicatorShown;

	/**
	 * Last scroll offset seen while auto play could run, reused by refreshPadding.
	 */
	private float pageOffset;

	private final AppContext hostContext;

	/* indicator */
	private Indicator indicator;

	/* main view */
	private SwiperView pager;

	/* auto play */
	private boolean autoPlay;

	/* edge padding */
	private Integer endPadding;
	/**
	 * Null means the padding was never set, which hasPadding tells apart from an explicit zero.
	 */
	private Integer startPadding;

	/* head view, or the first header view */
	private HeaderItem headView;

	/* constructor */
	public SwiperView2(AppContext app)
	{
		super(app.getContext());
		headers = new SparseArray<>();
		autoPlay = false;
		pageOffset = 0.0f;
		hostContext = app;
		initPager();
	}

	public void setCurrentItem(int position) { setCurrentItemAnimated(position, true); }

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params)
	{
		// Header items are never added as real children: head items are only remembered, and the
		// rest become pager pages with keys from headerCounter.
		if (child instanceof HeaderItem) {
			final HeaderItem header = (HeaderItem) child;
			if (header.isHead()) {
				headView = header;
			} else {
				if (headView == null) headView = header;
				header.attachTo(this);
                addHeaderView(header);
                invalidateIndicator();
			}
		} else {
			super.addView(child, index, params);
		}
	}

	private void invalidateIndicator() {
		if (indicator != null) {
			indicator.postInvalidate();
		}
	}

	public void setTransitionEnabled(final boolean enabled) { pager.setLooping(enabled); }

	public void setIndicatorPosition(int position)
	{
		if(indicator != null) indicator.setValue(position);
	}

	public final void setAutoPlay(final boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public final void setIndicatorSpacing(final int spacing) {
		pager.setSpacing(spacing);
	}

	public int getItemCount() { return pager.getCount(); }

	public int getPageLimit() {
		return pager.getOffscreenPageLimit();
	}

	public void setItemSpacing(int start, int end) { pager.removeRange(start, end); }

	public final void setStartPadding(int padding) { startPadding = padding; refreshPadding(); }

	public final void setIndicatorEnabled(boolean enabled)
	{
		// An unchanged state returns at once, so the indicator is created at most once.
		if (enabled == indicatorShown) return ;
		indicatorShown = enabled;
		if (!enabled || indicator != null) return;
        indicator = new Indicator(getContext());
        int col = DensityUtil.dpToPx(5);
        indicator.setBaseColor(0x4d000000);
        indicator.setValue(0xff000000);
        indicator.setRadius((float) col);
		// Full width and wrap height, pinned to the bottom (gravity 80 is Gravity.BOTTOM) and
		// lifted 15dp.
		LayoutParams lp = new LayoutParams(-1, -2);
		lp.gravity = 80;
        lp.bottomMargin = DensityUtil.dpToPx(15);
		indicator.setLayoutParams(lp);
		addView(indicator);
        indicator.bindPager(pager);
	}

	protected View getHeaderView() { return (headView != null) ? headView.getView() : null; }

	public final void setEndPadding(int padding) { endPadding = padding; refreshPadding(); }

	public void setDraggable(boolean draggable) { pager.setLooping(draggable); }

	protected boolean hasHeaderView() { return headView != null; }

	public final void notifyItemChanged(int position) { if (!pager.isVertical()) pager.getAdapter().notifyItemChanged(position); }

	protected SparseArray<HeaderItem> getHeaderViews() { return headers; }

	public void setEdgeMode(int mode) { pager.setOverScrollMode(mode); }

	/**
	 * Clears only the header registry; the pager's items and headerCounter keep their state.
	 */
	public void clearAll()
	{
		pager.pauseAutoPlay();
		headers.clear();
	}

	public void setPageLimit(int limit) { pager.setOffscreenPageLimit(limit); }

	public final void setPageLoopEnabled(boolean enabled)
	{
		pager.setLoopEnabled(enabled);
		if(enabled && hasPadding()) refreshPadding();
	}

	public final boolean canAutoPlay()
	{
		// Needs the flag on, looping off and at least two items, so with one item or looping on,
		// refreshPadding always takes the even-padding path.
		return autoPlay && !pager.isLoopEnabled() && getItemCount() >= 2;
	}

	public int getCurrentItem() { return pager.getCurrentItem(); }

	public final void setOffscreenLimit(int limit) { pager.setInterval(limit); }

	int getEndPadding() { return (endPadding != null) ? endPadding : 0; }

	int getStartPadding() { return (startPadding != null) ? startPadding : 0; }

	/**
	 * True once either edge has been set, even to zero.
	 */
	boolean hasPadding() { return (endPadding != null || startPadding != null); }

	public void removeView(View view)
	{
		if(view instanceof HeaderItem){
			removeHeaderView((HeaderItem) view);
            invalidateIndicator();
        }else{
            super.removeView(view);
        }
    }

	private void refreshPadding()
	{
		// Turning clipping off lets the padding show parts of neighbouring pages, and a page limit
		// of at least 2 keeps them built.
		if(getClipToPadding()) setClipToPadding(false);
		if(getPageLimit() < 2) setPageLimit(2);
		if(canAutoPlay()) applyEdgeOffset(getCurrentItem(), pageOffset);
		else resetPadding();
	}

	public void setClipToPadding(boolean clip) { pager.setClipToPadding(clip); }

	public boolean getClipToPadding() { return pager.getClipToPadding(); }

	private final void applyEdgeOffset(int position, final float offset)
	{
		int last = getItemCount();
		boolean isLeading = (position == 0);
		// Example: with 5 items the trailing case is position 3, where paging toward the last page
		// starts.
		boolean isTrailing = (position == last - 2);
		if(isLeading){
			// Before the first page is half scrolled away, the combined padding goes on the
			// trailing edge; for the second-to-last page past halfway, it goes on the leading
			// edge.
			if(offset < 0.5f){
				padTrailingEdge();
				return;
			}
		}else if(isTrailing){
			if(offset > 0.5f){
				padLeadingEdge();
				return;
			}
		}else if(!(offset > 0.0f)){
			return;
		}
		resetPadding();
	}

	private void initPager()
	{
		pager = new SwiperView(getContext(), hostContext);
		LayoutParams lp = new LayoutParams(-1, -1);
		pager.setLayoutParams(lp);
        setEdgeMode(hostContext.getOverScrollMode());
        addView(pager);
        // The adapter gets this wrapper, so it can reach the header and padding accessors.
        pager.setAdapter(new LazySwiperAdapter(hostContext, this));
	}

	private final void resetPadding()
	{
		boolean vert = pager.isVertical();
		int pad1 = vert ? pager.getPaddingTop() : pager.getPaddingLeft();
		int pad2 = vert ? pager.getPaddingBottom() : pager.getPaddingRight();
		int start = getStartPadding();
		int end = getEndPadding();
		// Skips setPadding when the values already match. The padding on the cross axis is reset
		// to zero.
		if(pad1 != start || pad2 != end){
			if(vert) pager.setPadding(0, start, 0, end);
			else pager.setPadding(start, 0, end, 0);
		}
	}

	public void setLayoutParams(ViewGroup.LayoutParams params)
	{
		if(params != null){
			// Forces the width to MATCH_PARENT on the caller's params object itself; the height is
			// kept.
			params.width = -1;
		}
		super.setLayoutParams(params);
	}

	/* is vertical */
	public boolean isPagingEnabled() { return this.pager.isVertical(); }

	public final void setPagingEnabled(boolean enabled) { pager.setTimerEnabled(enabled); }

	public void setDataSource(ItemListener listener) { pager.setListener(listener); }

	public void addOnPageChangeListener(BaseViewPager.OnPageChangeListener listener) { pager.addOnPageChangeListener(listener); }

	public void addHeaderView(HeaderItem header)
	{
		// Keys only increase and are never reused, even after removals.
		headers.put(headerCounter++, header);
		pager.addItem(header);
	}

	public void setBackgroundImage(String value) { pager.setItemStyle(hostContext, value); }

	public void setItems(List items) {
		pager.setItems(items);
	}

	public void setDataAt(int position, List items) { pager.insertItems(position, items); }

	private final void padLeadingEdge()
	{
		boolean vert = pager.isVertical();
        int pad1 = vert ? pager.getPaddingTop() : pager.getPaddingLeft();
        int pad2 = vert ? pager.getPaddingBottom() : pager.getPaddingRight();
		int start = getStartPadding();
        int end = getEndPadding();
		int total = start + end;
		// Example: start 20 and end 10 on a horizontal pager give left 30 and right 0.
		if(pad1 != total || pad2 != 0){
			if(vert) pager.setPadding(0, total, 0, 0);
			else pager.setPadding(total, 0, 0, 0);
		}
	}

	public void setCurrentItemAnimated(int position, boolean animated) { pager.setCurrentPage(position, animated); }

	private final void padTrailingEdge()
	{
		boolean vert = pager.isVertical();
        int pad1 = vert ? pager.getPaddingTop() : pager.getPaddingLeft();
		int pad2 = vert ? pager.getPaddingBottom() : pager.getPaddingRight();
        int start = getStartPadding();
		int end = getEndPadding();
		int total = start + end;
		// Mirror of padLeadingEdge: the same total goes to the bottom or right edge and the start
		// edge becomes zero.
		if(pad1 != 0 || pad2 != total){
			if(vert) pager.setPadding(0, 0, 0, total);
			else pager.setPadding(0, 0, total, 0);
		}
	}

	public void removeHeaderView(HeaderItem header)
	{
        // SparseArray.indexOfValue compares by identity; the pager removal runs even when the
        // header was not registered.
        int index = headers.indexOfValue(header);
		if(index >= 0){
            headers.removeAt(index);
		}
        pager.removeItem(header);
	}

	public String toString() { return "[swiper]"; }

	final void onPageScrolled(int position, float offset)
	{
		// Offsets are ignored unless auto play can run, so pageOffset holds the last offset from a
		// time when it could.
		if(!canAutoPlay()) return ;
		pageOffset = offset;
		applyEdgeOffset(position, offset);
	}
}
