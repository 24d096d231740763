/*
 * Swipe pager for the swiper that passes data and item changes to its SwiperAdapter and owns an
 * optional autoplay timer. setAdapter must run before the data methods, because they call the
 * adapter without a null check. The timer is created when first enabled and keeps the last
 * interval; a touch pauses it on press and resumes it on release or cancel.
 */
package com.dorrobex.a.i.a.swiper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ui.widget.group.ChildWatcher;
import com.dorrobex.ui.list.ItemListener;
import com.dorrobex.core.ui.widget.swiper.pager.SwipeHost;
import com.dorrobex.swiper.anim.EasingInterpolator;
import com.dorrobex.swiper.anim.SwipeViewPager;

import java.util.List;

class SwiperView extends SwipeViewPager implements SwipeHost, ChildWatcher {

    final AppContext host;
    private SwiperAdapter swiperAdapter;
    private AutoPlayer autoPlayer;
    /**
     * Kept so that a timer created later by ensureTimer starts with it; a value of 0 or less is
     * not applied at creation.
     */
    private int interval;

    public SwiperView(Context context, AppContext host) {
        super(context);
        this.host = host;
        setNestedScrollingEnabled(false);
    }

    private void pauseTimer() {
        if (autoPlayer != null) {
            autoPlayer.pause();
        }
    }

    private void resumeTimer() {
        if (autoPlayer != null) {
            autoPlayer.resume();
        }
    }

    private void ensureTimer() {
        if (autoPlayer == null) {
            autoPlayer = new AutoPlayer(this);
            if (interval > 0) {
                autoPlayer.setInterval(interval);
            }
        }
    }

    @Override
    public int syncPosition() {
        int pos = getCount();
        return pos;
    }

    public final void setInterval(int interval) {
        this.interval = interval;
        // An existing timer receives the new value directly, with no check that it is positive.
        if (autoPlayer != null) {
            autoPlayer.setInterval(interval);
        }
    }

    public final void removeRange(int startIndex, int itemCount) {
        swiperAdapter.removeRange(startIndex, itemCount);
    }

    public final void insertItems(int index, List datas) {
        swiperAdapter.insertData(index, datas);
    }

    public final void setCurrentPage(int position, boolean animated) {
        // The position is stored in the adapter before the move, so the adapter's page listener
        // treats it as current and emits no change event for it.
        swiperAdapter.setCurrentPosition(position);
        setCurrentItem(position, animated);
    }

    @Override public void getParentOf(View child) {
        // Only HeaderItem children are removed from the adapter; other views are ignored.
        if (child instanceof HeaderItem) {
            removeItem((HeaderItem) child);
        }
    }

    public final void setItemStyle(AppContext host, String params) {
        setEasing(EasingInterpolator.parseEasing(params));
    }

    public final void setAdapter(SwiperAdapter adapter) {
        this.swiperAdapter = adapter;
        super.setAdapter(adapter);
    }

    public final void addItem(HeaderItem item) {
        swiperAdapter.addItem(item);
    }

    public final void setListener(ItemListener listener) {
        swiperAdapter.setListener(listener);
    }

    public final void setItems(List list) {
        swiperAdapter.setData(list);
        refreshState();
    }

    public final void setLooping(boolean looping) {
        // Before an adapter is set this does nothing, and the value is not remembered.
        if (swiperAdapter != null) {
            swiperAdapter.setCircular(looping);
        }
    }

    @Override
    public int getCount() {
        return swiperAdapter.getCount();
    }

    @Override
    public final void setScrollDuration(int duration) {
        super.setScrollDuration(duration);
    }

    public final void removeItem(HeaderItem child) {
        swiperAdapter.removeView(child);
    }

    @Override
    public final void setAutoPlay(boolean autoPlay) {
        setInstantScroll(autoPlay);
        commitScroll();
    }

    final boolean isVertical() {
        return isPagingActive();
    }

    public final SwiperAdapter getAdapter() {
        return swiperAdapter;
    }

    public final void setTimerEnabled(boolean stopped) {
        // True creates the timer if needed and enables it, while false only disables a timer that
        // already exists; the same flag also goes to setSmoothScroll.
        setSmoothScroll(stopped);
        if (stopped) {
            ensureTimer();
        }
        if (autoPlayer != null) {
            autoPlayer.setEnabled(stopped);
        }
    }

    public final void pauseAutoPlay() {
        if (autoPlayer != null) {
            autoPlayer.pause();
        }
    }

    public final void updatePagingEnabled(boolean pagingEnabled) {
        setPagingEnabled(pagingEnabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The timer is paused on press and resumed on release or cancel, and the event always goes
        // on to super, so touch handling is otherwise unchanged.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            pauseTimer();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            resumeTimer();
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
