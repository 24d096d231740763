/*
 * Turns the looping pager into one paged by vertical swipes: while paging is on, each touch event
 * has its x and y swapped and scaled to the view's size before the base horizontal pager sees it,
 * then swapped back. Alongside, it tracks the active pointer and the down and last positions to
 * decide when to ask the parent to stop or resume intercepting touches. setPagingEnabled switches
 * this on and installs a transformer that makes pages slide vertically. Easing, duration and
 * scroll-mode settings are forwarded to a ScrollController created in the constructor.
 */
package com.dorrobex.swiper.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.evdavex.compat.widget.pager.BaseViewPager;

public class SwipeViewPager extends LoopViewPager
{
    private ScrollController controller;

    private int activePointerId;
    private float downX, downY;
    private float lastX, lastY;
    private int touchSlop;

    private BaseViewPager.PageTransformer transformer;
    private boolean pagingEnabled;

    public SwipeViewPager(Context context){ this(context, null); }

    public SwipeViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // -1 marks no active pointer; the move branch during interception ignores events until a
        // down sets one.
        activePointerId = -1;
        initController();
        addOnPageChangeListener(new BaseViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageScrolled(int position, float offset, int offsetPixels)
            {
                // At the first or last real page with no pixel offset, the parent may intercept
                // again, so further drags can pass outward.
                if((position == 0 || position == getPagerAdapter().getRealCount() - 1) && offsetPixels == 0)
                    requestParentIntercept(false);
            }
        });
    }

    /**
     * Changes the event in place: x becomes y scaled from height to width, and y becomes x scaled
     * from width to height. On a 1080 by 1920 view, (100, 960) becomes (540, about 177.8).
     * Applying it twice restores the original coordinates, which the touch handlers rely on.
     */
    private MotionEvent swapAxes(MotionEvent ev)
    {
        float width = getWidth();
        float height = getHeight();
        float x = ev.getX();
        ev.setLocation(ev.getY() / height * width, x / width * height);
        return ev;
    }

    private static ViewParent getParentOf(View view){ return view.getParent(); }

    private void initController()
    {
        if(controller == null){
            controller = ScrollController.create(getContext(), this);
        }
    }

    private void initTouch()
    {
        transformer = new SlideTransformer();
        setPageTransformer(true, transformer);
        // 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll effect.
        setOverScrollMode(2);
        ViewConfiguration config = ViewConfiguration.get(getContext());
        // The paging slop is the distance a pointer must travel before the handlers below judge a
        // drag's direction.
        touchSlop = config.getScaledPagingTouchSlop();
    }

    private void handleInterceptEvent(MotionEvent ev)
    {
        // Masking with 255 drops the pointer index bits; the codes are MotionEvent actions: 0
        // down, 2 move, 5 pointer down, 6 pointer up.
        switch (ev.getAction() & 255){
            case 0:
                float x = ev.getX();
                downX = x;
                lastX = x;
                x = ev.getY();
                downY = x;
                lastY = x;
                activePointerId = ev.getPointerId(0);
                // A fresh press first claims the gesture by blocking parent interception.
                requestParentIntercept(true);
                return;
            case 6:
                handlePointerUp(ev);
                return;
            case 2:
                if(activePointerId == -1) return;
                int pointerIndex = ev.findPointerIndex(activePointerId);
                // In swapped coordinates y tracks the physical sideways movement: a sideways drag
                // past the slop that is more than twice the vertical movement releases the gesture
                // to the parent, while a vertical drag past the slop keeps it.
                x = ev.getY(pointerIndex) - lastY;
                float absY = Math.abs(x);
                float currX = ev.getX(pointerIndex);
                float absX = Math.abs(currX - downX);
                if(absY > touchSlop && absY * 0.5f > absX){
                    requestParentIntercept(false);
                    // lastY is reset to one slop from the down point in the drag's direction.
                    lastY = (x > 0.0f) ? (downY + touchSlop) : (downY - touchSlop);
                    lastX = currX;
                }else if(absX > touchSlop){
                    requestParentIntercept(true);
                }
            default:
        }
    }

    private void handleTouchEvent(MotionEvent ev)
    {
        // A down on a screen edge, or an adapter with no real pages, skips this tracking;
        // onTouchEvent still passes the event to the base class.
        if (ev.getAction() == 0 && ev.getEdgeFlags() != 0) return;
        if (getPagerAdapter() == null || getPagerAdapter().getRealCount() == 0) return;
        switch (ev.getAction() & 255){
            case 0:
                float x = ev.getX();
                downX = x;
                lastX = x;
                x = ev.getY();
                downY = x;
                lastY = x;
                activePointerId = ev.getPointerId(0);
                break;
            case 6:
                handlePointerUp(ev);
                int locY = ev.findPointerIndex(activePointerId);
                // After any handover, lastY is read at the active pointer's current index.
                lastY = ev.getY(locY);
                break;
            // A second finger becomes the active pointer, and its y becomes the last y.
            case 5:
                int pointerIndex = ev.getActionIndex();
                x = ev.getY(pointerIndex);
                lastY = x;
                activePointerId = ev.getPointerId(pointerIndex);
                break;
            case 2:
                int i = ev.findPointerIndex(activePointerId);
                if(i == -1) return;
                x = ev.getY(i);
                float absY = Math.abs(x - lastY);
                float currX = ev.getX(i);
                float absX = Math.abs(currX - lastX);
                // Unlike interception, a sideways physical drag past the slop that beats the
                // vertical movement keeps the gesture here and blocks the parent.
                if(absY > touchSlop && absY > absX){
                    requestParentIntercept(true);
                    float base = downY;
                    lastY = (x - base > 0.0f) ? (base + touchSlop) : (base - touchSlop);
                    lastX = currX;
                    ViewParent parent = getParent();
                    if (parent != null)
                        parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
    }

    /**
     * When the lifted finger is the active one, the other of the first two pointers takes over; a
     * pointer-up event always carries at least two pointers, so index 1 or 0 exists.
     */
    private void handlePointerUp(MotionEvent ev)
    {
        int ptrIndex = ev.getActionIndex();
        int ptrId = ev.getPointerId(ptrIndex);
        if(ptrId == activePointerId){
            int newPtrIndex = (ptrIndex == 0) ? 1 : 0;
            lastY = ev.getY(newPtrIndex);
            activePointerId = ev.getPointerId(newPtrIndex);
        }
    }

    public void setEasing(EasingInterpolator.Easing easing)
    {
        if(controller != null) controller.setEasing(easing);
    }

    public void setScrollDuration(int duration)
    {
        if(controller != null) controller.setScrollDuration(duration);
    }

    public boolean canScrollHorizontally(int direction)
    {
        // While vertical paging is on, horizontal scrolling is reported as impossible unless
        // looping overrides it.
        boolean canScroll = !isPagingActive() && super.canScrollHorizontally(direction);
        // Looping reports scrolling as possible in every direction, since there is no end to stop
        // at.
        if(isLoopEnabled()) canScroll = true;
        return canScroll;
    }

    public boolean canScrollVertically(int direction)
    {
        // With paging on, the base horizontal check answers vertical queries, because the base
        // pager moves along its own x axis.
        boolean canScroll = isPagingActive() ? super.canScrollHorizontally(direction) :
            super.canScrollVertically(direction);
        if(isLoopEnabled()) canScroll = true;
        return canScroll;
    }

    public void setPagingEnabled(boolean enabled)
    {
        pagingEnabled = enabled;
        // Turning paging off leaves the transformer and slop in place; the touch methods then stop
        // swapping axes.
        if(enabled) initTouch();
    }

    public void setSmoothScroll(boolean smooth)
    {
        if(controller != null) controller.setSmoothScroll(smooth);
    }

    public final void setInstantScroll(boolean instant)
    {
        if(controller != null) controller.setInstantScroll(instant);
    }

    public boolean isPagingActive(){ return pagingEnabled; }

    protected final void requestParentIntercept(boolean disallow)
    {
        ViewParent parent = getParentOf(this);
        if(parent != null) parent.requestDisallowInterceptTouchEvent(disallow);
    }

    public boolean isPagingDisabled(){ return !pagingEnabled; }

    public final void refreshState()
    {
        if(isPagingActive()) ;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // With paging off, events reach the base pager unchanged.
        if(isPagingDisabled()) return super.onInterceptTouchEvent(ev);
        MotionEvent swapEv = swapAxes(ev);
        handleInterceptEvent(swapEv);
        boolean result = super.onInterceptTouchEvent(swapEv);
        // Swapping back restores the caller's event, since the same object was changed in place.
        swapAxes(swapEv);
        return result;
    }

    public boolean onTouchEvent(MotionEvent ev)
    {
        if(isPagingDisabled()) return super.onTouchEvent(ev);
        MotionEvent swapEv = swapAxes(ev);
        handleTouchEvent(swapEv);
        boolean result = super.onTouchEvent(swapEv);
        swapAxes(swapEv);
        return result;
    }

    private static final class SlideTransformer implements BaseViewPager.PageTransformer
    {
        @Override public void transformPage(View view, float position)
        {
            // Translating by minus the page's horizontal offset holds it still sideways, and the
            // matching vertical translation moves it instead: a page at position 1 is pulled one
            // width left and one height down, landing directly below.
            view.setTranslationX(view.getWidth() * -position);
            view.setTranslationY(view.getHeight() * position);
        }
    }
}
