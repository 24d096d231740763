/*
 * A FrameLayout whose position setters and getters all go through View's own scrollTo, getScrollX
 * and getScrollY. That makes scroll top and left the same numbers as offset Y and X. The mode
 * field only decides isHorizontal, and the scrollbar setter drives both bars together. Scroll
 * jumps happen at once through scrollTo, whatever scrollWithAnimation holds.
 */
package com.dorrobex.a.i.a.scroll;

import android.content.Context;
import android.widget.FrameLayout;

// the <scroll-view>: scroll position and mode; the touch, bounce and refresher options are kept as set
public class ScrollView extends FrameLayout implements ScrollContainer {

    /**
     * Defaults to 2, which isHorizontal reports as not horizontal, because only mode 0 counts as
     * horizontal.
     */
    private int scrollMode = 2;
    private boolean scrollWithAnimation;
    private boolean scrollEnabled = true;
    private boolean bounces = true;
    private boolean pagingEnabled;
    private boolean enableBackToTop;
    private boolean refresherEnabled;
    private boolean refresherTriggered;
    private int refresherThreshold;
    private int refresherBackground;
    private int upperThreshold;
    private int lowerThreshold;
    private String scrollIntoView;

    public ScrollView(Context context) {
        super(context);
    }

    public void setScrollMode(int mode) {
        this.scrollMode = mode;
    }

    public boolean isHorizontal() {
        return scrollMode == 0;
    }

    public boolean isScrollWithAnimation() {
        return scrollWithAnimation;
    }

    public void setScrollWithAnimation(boolean scrollWithAnimation) {
        this.scrollWithAnimation = scrollWithAnimation;
    }

    /**
     * moveTo and doScroll both jump straight to (x, y).
     */
    public void moveTo(int x, int y) {
        scrollTo(x, y);
    }

    public void doScroll(int x, int y) {
        scrollTo(x, y);
    }

    /**
     * Keeps the current horizontal offset and changes only the vertical one, as setScrollTop also
     * does.
     */
    public void doScrollY(int y) {
        scrollTo(getScrollX(), y);
    }

    public void setScrollTop(int top) {
        scrollTo(getScrollX(), top);
    }

    /**
     * Keeps the vertical offset, so setScrollLeft(40) at offset (10, 200) ends at (40, 200).
     */
    public void setScrollLeft(int left) {
        scrollTo(left, getScrollY());
    }

    public int getScrollTop() {
        return getScrollY();
    }

    public int getScrollLeft() {
        return getScrollX();
    }

    public int getOffsetX() {
        return getScrollX();
    }

    public int getOffsetY() {
        return getScrollY();
    }

    /**
     * Only records the id; no scrolling happens here.
     */
    public void setScrollIntoView(String viewId) {
        this.scrollIntoView = viewId;
    }

    /**
     * One flag sets both scrollbars, so this setter cannot show one without the other.
     */
    public void setShowScrollbar(boolean show) {
        setHorizontalScrollBarEnabled(show);
        setVerticalScrollBarEnabled(show);
    }

    public void setBounces(boolean bounces) {
        this.bounces = bounces;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    public void setEnableBackToTop(boolean enableBackToTop) {
        this.enableBackToTop = enableBackToTop;
    }

    public void setRefresherEnabled(boolean refresherEnabled) {
        this.refresherEnabled = refresherEnabled;
    }

    public void setRefresherThreshold(int refresherThreshold) {
        this.refresherThreshold = refresherThreshold;
    }

    public void setRefresherBackground(int refresherBackground) {
        this.refresherBackground = refresherBackground;
    }

    public void setRefresherTriggered(boolean refresherTriggered) {
        this.refresherTriggered = refresherTriggered;
    }

    public void setUpperThreshold(int upperThreshold) {
        this.upperThreshold = upperThreshold;
    }

    public void setLowerThreshold(int lowerThreshold) {
        this.lowerThreshold = lowerThreshold;
    }
}
