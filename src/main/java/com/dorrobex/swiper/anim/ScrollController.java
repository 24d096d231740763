/*
 * The factory ignores both the context and the pager and returns a fresh instance. Setters only
 * update the interpolator or plain fields, so their order does not matter.
 */
package com.dorrobex.swiper.anim;

import android.content.Context;

// Keeps how its pager's pages scroll: easing, duration, and whether the scroll is smooth or instant.
public class ScrollController {
    /**
     * Starts with DEFAULT easing; setEasing changes this same interpolator object instead of
     * replacing it.
     */
    private final EasingInterpolator interpolator = new EasingInterpolator(EasingInterpolator.Easing.DEFAULT);
    private int scrollDuration;
    private boolean smoothScroll;
    private boolean instantScroll;

    public static ScrollController create(Context context, SwipeViewPager pager) {
        return new ScrollController();
    }

    public void setEasing(EasingInterpolator.Easing easing) {
        interpolator.setEasing(easing);
    }

    public void setScrollDuration(int duration) {
        this.scrollDuration = duration;
    }

    public void setSmoothScroll(boolean smooth) {
        this.smoothScroll = smooth;
    }

    public void setInstantScroll(boolean instant) {
        this.instantScroll = instant;
    }
}
