/*
 * Declares position sync, item count, scroll duration and autoplay for a pager host.
 */
package com.dorrobex.core.ui.widget.swiper.pager;

public interface SwipeHost {
    int syncPosition();

    int getCount();

    void setScrollDuration(int duration);

    void setAutoPlay(boolean autoPlay);
}
