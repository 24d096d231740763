/*
 * Maps script attributes onto a ScrollView and reads its scroll position back. setAttributes walks
 * every key of the attribute object, and applyAttribute sends each key, including hyphenated and
 * camelCase aliases, to one apply method that parses the value and calls a setter on the view;
 * keys with no case are ignored. Lengths are converted from dp to px on the way in and back to dp
 * in getAttribute. Position attributes first check whether the view is attached: before attachment
 * the target is only stored on the view, and after it the view scrolls at once or, when scroll
 * animation is on, the scroll is posted to the view's queue.
 */
package com.dorrobex.a.i.a.scroll;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.common.convert.BooleanParser;
import com.evdavex.io.StringUtils;

public class ScrollComponent extends AttrHandler<ScrollView> {

    public ScrollComponent(AppContext host) {
        super(host);
    }

    /**
     * Only the vertical axis moves, because x is always 0. With animation on, the scroll is posted
     * instead of run now, so it happens after this call returns.
     */
    static void scrollVerticalTo(final ScrollView view, int pos) {
        if (view.isScrollWithAnimation()) {
            postScrollTo(view, 0, pos);
        } else {
            view.moveTo(0, pos);
        }
    }

    /**
     * View.post queues the Runnable on the view's UI-thread message queue, so doScroll runs later
     * and not inside this call.
     */
    static void postScrollTo(final ScrollView view, final int x, final int y) {
        view.post(new Runnable() {@Override public void run() {
            view.doScroll(x, y);
        }});
    }

    /**
     * Adds up getLeft() of the view and of each ancestor until the parent is a ScrollContainer or
     * there is no parent, which gives the x offset inside the scroll content. Example: a child at
     * left 10 inside a row at left 20 whose parent is a ScrollContainer gives 10 + 20 = 30.
     */
    private int offsetLeft(View view) {
        View parent = (View) view.getParent();
        int offset = view.getLeft();
        // The ScrollContainer's own left is not added, since the offset is measured from it.
        if (parent != null && !(parent instanceof ScrollContainer)) {
            return offset + offsetLeft(parent);
        }
        return offset;
    }

    /**
     * Horizontal twin of scrollVerticalTo, with y always 0.
     */
    static void scrollHorizontalTo(final ScrollView view, int left) {
        if (view.isScrollWithAnimation()) {
            postScrollTo(view, left, 0);
        } else {
            view.moveTo(left, 0);
        }
    }

    private void applyScrollX(ScrollView view, ScriptObject attrs) {
        // The hyphenated key wins when present, so if both spellings are set, both dispatches read
        // the same value.
        String key = attrs.hasAttribute("scroll-x") ? "scroll-x" : "scrollX";
        Boolean val = attrs.getBooleanOrNull(key);
        if (val == null) return;
        // Only true changes the mode (0 here, 2 for scroll-y); false is accepted but leaves the
        // current mode unchanged.
        if (val) {
            view.setScrollMode(0);
        }
    }

    /**
     * Vertical counterpart of offsetLeft, adding getTop() up to the nearest ScrollContainer
     * ancestor.
     */
    private int offsetTop(View view) {
        View parent = (View) view.getParent();
        int offset = view.getTop();
        if (parent != null && !(parent instanceof ScrollContainer)) {
            return offset + offsetTop(parent);
        }
        return offset;
    }

    /**
     * Like postScrollTo but for the y position only, through doScrollY.
     */
    static void postScrollY(final ScrollView view, final int y) {
        view.post(new Runnable() {@Override public void run() {
            view.doScrollY(y);
        }});
    }

    private void applyScrollY(ScrollView view, ScriptObject attrs) {
        String key = attrs.hasAttribute("scroll-y") ? "scroll-y" : "scrollY";
        Boolean val = attrs.getBooleanOrNull(key);
        if (val == null) return;
        if (val) {
            view.setScrollMode(2);
        }
    }

    private void applyScrollXBar(ScrollView view, ScriptObject attrs) {
        String key = "scrollXBar";
        Boolean val = attrs.getBooleanOrNull(key);
        // A missing or unparseable value leaves the bar setting as it was.
        if (val != null) {
            view.setHorizontalScrollBarEnabled(val);
        }
    }

    private void applyScrollYBar(ScrollView view, ScriptObject attrs) {
        String key = "scrollYBar";
        Boolean val = attrs.getBooleanOrNull(key);
        if (val != null) {
            view.setVerticalScrollBarEnabled(val);
        }
    }

    private void applyShowScrollbar(ScrollView view, ScriptObject attrs) {
        String key = "show-scrollbar";
        Boolean param = attrs.getBooleanOrNull(key);
        if (param != null) {
            view.setShowScrollbar(param);
        }
    }

    private void applyBounces(ScrollView view, ScriptObject attrs) {
        String key = "bounces";
        // True is passed as the default, so bouncing stays on unless the attribute says otherwise.
        Boolean param = attrs.getBoolean(key, true);
        if (param != null) {
            view.setBounces(param);
        }
    }

    private void applyScrollTop(ScrollView view, ScriptObject attrs) {
        String key = "scroll-top";
        Integer param = attrs.getIntOrNull(key);
        if (param != null) {
            // The attribute is in dp and is converted with dpToPx before reaching the view;
            // getAttribute converts back with pxToDp.
            int pos = DensityUtil.dpToPx(param.intValue());
            // Before attachment the position is only stored through setScrollTop; once attached,
            // the view scrolls there directly, animated or not according to scroll-with-animation.
            if (!view.isAttachedToWindow()) {
                view.setScrollTop(pos);
            } else {
                scrollVerticalTo(view, pos);
            }
        }
    }

    private void applyScrollLeft(ScrollView view, ScriptObject attrs) {
        String key = "scroll-left";
        Integer param = attrs.getIntOrNull(key);
        if (param != null) {
            final int pos = DensityUtil.dpToPx(param.intValue());
            if (!view.isAttachedToWindow()) {
                view.setScrollLeft(pos);
            } else {
                scrollHorizontalTo(view, pos);
            }
        }
    }

    private void applyScrollIntoView(ScrollView view, ScriptObject attrs) {
        String key = "scroll-into-view";
        String param = attrs.getString(key);
        // A null or empty id is ignored.
        if (!StringUtils.isEmpty(param)) {
            if (!view.isAttachedToWindow()) {
                view.setScrollIntoView(param);
            } else {
                // An attached view scrolls now, using the animation flag as it stands at this
                // moment.
                scrollToChild(view, param, view.isScrollWithAnimation());
            }
        }
    }

    /**
     * Resolves viewId through the app registry, and an unknown id does nothing. Only one axis is
     * used: x from offsetLeft for a horizontal view, y from offsetTop otherwise, with the other
     * axis left at 0.
     */
    void scrollToChild(ScrollView view, String viewId, boolean animated) {
        View child = getAppContext().getRegistry().findView(viewId, View.class);
        if (child == null) return;
        int x = 0;
        int y = 0;
        if (view.isHorizontal()) {
            x = offsetLeft(child);
        } else {
            y = offsetTop(child);
        }
        if (animated) {
            postScrollTo(view, x, y);
        } else {
            view.moveTo(x, y);
        }
    }

    private void applyScrollWithAnimation(ScrollView view, ScriptObject attrs) {
        String key = "scroll-with-animation";
        // Parsed from the raw string with BooleanParser instead of getBooleanOrNull, as with the
        // paging, back-to-top and refresher flags below; a null result leaves the setting
        // unchanged.
        Boolean param = BooleanParser.parse(attrs.getRawString(key));
        if (param != null) {
            view.setScrollWithAnimation(param);
        }
    }

    private void applyScrollEnabled(ScrollView view, ScriptObject attrs) {
        String key = attrs.hasAttribute("scroll-enabled") ? "scroll-enabled" : "scrollEnabled";
        Boolean param = attrs.getBooleanOrNull(key);
        if (param == null) return;
        if (param != null) {
            view.setScrollEnabled(param);
        }
    }

    private void applyPagingEnabled(ScrollView view, ScriptObject attrs) {
        String key = "paging-enabled";
        Boolean param = BooleanParser.parse(attrs.getRawString(key));
        if (param != null) {
            view.setPagingEnabled(param);
        }
    }

    private void applyEnableBackToTop(ScrollView view, ScriptObject attrs) {
        String key = "enable-back-to-top";
        Boolean param = BooleanParser.parse(attrs.getRawString(key));
        if (param != null) {
            view.setEnableBackToTop(param);
        }
    }

    private void applyRefresherEnabled(ScrollView view, ScriptObject attrs) {
        String key = "refresher-enabled";
        Boolean param = BooleanParser.parse(attrs.getRawString(key));
        if (param != null) {
            view.setRefresherEnabled(param);
        }
    }

    private void applyRefresherThreshold(ScrollView view, ScriptObject attrs) {
        String key = "refresher-threshold";
        Integer param = attrs.getIntOrNull(key);
        if (param != null) {
            // The threshold is given in dp and stored on the view in px.
            int param2 = DensityUtil.dpToPx(param.intValue());
            view.setRefresherThreshold(param2);
        }
    }

    private void applyRefresherBackground(ScrollView view, ScriptObject attrs) {
        String key = "refresher-background";
        String param = attrs.getString(key);
        if (param != null) {
            // Only a missing string skips the call; a string that doesn't parse still sets a
            // colour, with ColorParser.DEFAULT_COLOR passed as the fallback.
            int param2 = ColorParser.parse(param, ColorParser.DEFAULT_COLOR);
            view.setRefresherBackground(param2);
        }
    }

    private void applyRefresherTriggered(ScrollView view, ScriptObject attrs) {
        String key = "refresher-triggered";
        Boolean param = BooleanParser.parse(attrs.getRawString(key));
        if (param != null) {
            view.setRefresherTriggered(param);
        }
    }

    private void applyUpperThreshold(ScrollView view, ScriptObject attrs) {
        String key = "upper-threshold";
        Integer param = attrs.getIntOrNull(key);
        if (param != null) {
            int param2 = DensityUtil.dpToPx(param.intValue());
            view.setUpperThreshold(param2);
        }
    }

    private void applyLowerThreshold(ScrollView view, ScriptObject attrs) {
        String key = "lower-threshold";
        Integer param = attrs.getIntOrNull(key);
        if (param != null) {
            int param2 = DensityUtil.dpToPx(param.intValue());
            view.setLowerThreshold(param2);
        }
    }

    /**
     * Each case calls one apply method, and that method reads its own value from attrs. Keys that
     * match no case fall through and are ignored.
     */
    protected void applyAttribute(String key, ScriptObject attrs, ScrollView view) {
        switch (key) {
        case "upperThreshold":
        case "upper-threshold":
            applyUpperThreshold(view, attrs);
            break;
        case "lowerThreshold":
        case "lower-threshold":
            applyLowerThreshold(view, attrs);
            break;
        case "scroll-x":
        case "scrollX":
            applyScrollX(view, attrs);
            break;
        case "scroll-y":
        case "scrollY":
            applyScrollY(view, attrs);
            break;
        case "scrollXBar":
            applyScrollXBar(view, attrs);
            break;
        case "scrollYBar":
            applyScrollYBar(view, attrs);
            break;
        case "show-scrollbar":
            applyShowScrollbar(view, attrs);
            break;
        case "bounces":
            applyBounces(view, attrs);
            break;
        case "scroll-top":
            applyScrollTop(view, attrs);
            break;
        case "scroll-left":
            applyScrollLeft(view, attrs);
            break;
        case "scroll-into-view":
            applyScrollIntoView(view, attrs);
            break;
        case "scroll-with-animation":
            applyScrollWithAnimation(view, attrs);
            break;
        case "scrollEnabled":
        case "scroll-enabled":
            applyScrollEnabled(view, attrs);
            break;
        case "paging-enabled":
            applyPagingEnabled(view, attrs);
            break;
        case "scrollToTop":
        case "enable-back-to-top":
            applyEnableBackToTop(view, attrs);
            break;
        case "refresher-enabled":
            applyRefresherEnabled(view, attrs);
            break;
        case "refresher-threshold":
            applyRefresherThreshold(view, attrs);
            break;
        case "refresher-background":
            applyRefresherBackground(view, attrs);
            break;
        case "refresher-triggered":
            applyRefresherTriggered(view, attrs);
            break;
        }
    }

    int getScrollOffsetX(ScrollView view) {
        return view.getOffsetX();
    }

    int getScrollOffsetY(ScrollView view) {
        return view.getOffsetY();
    }

    @Override
    public Object getAttribute(ScrollView view, String name) {
        // Only scrollTop and scrollLeft are handled here: both are read in px and returned in dp.
        // Every other name goes to the base class.
        int val;
        switch (name) {
        case "scrollTop":
            val = view.getScrollTop();
            break;
        case "scrollLeft":
            val = view.getScrollLeft();
            break;
        default:
            return super.getAttribute(view, name);
        }
        return DensityUtil.pxToDp(val);
    }

    @Override
    public void setAttributes(ScrollView view, ScriptObject attrs) {
        // Keys are applied in the order attrs.keys() yields them, so scroll-with-animation affects
        // a scroll-top, scroll-left or scroll-into-view only if it comes earlier in that order.
        for (String name : attrs.keys()) {
            applyAttribute(name, attrs, view);
        }
    }
}
