/*
 * An ElementView that serves as a BindableView. bindPosition hands the position to applyIndex, and
 * the bind key is the view's own JSON form from toJson. isHead reports the reusable flag, and
 * attachTo only records the owning SwiperView2.
 */
package com.dorrobex.a.i.a.swiper;

import android.view.View;

import com.dorrobex.a.i.a.g.BindableView;
import com.dorrobex.core.AppContext;
import com.dorrobex.engine.view.widget.element.ElementView;

// a <swiper-item>; a reusable one is the template that data pages are bound from
public class HeaderItem extends ElementView implements BindableView {

    private boolean reusable;
    private SwiperView2 swiper;

    public HeaderItem(AppContext host) {
        super(host);
    }

    public boolean isHead() {
        return reusable;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public void attachTo(SwiperView2 swiper) {
        this.swiper = swiper;
    }

    public View getView() {
        return this;
    }

    @Override
    public void bindPosition(int position) {
        applyIndex(position);
    }

    @Override
    public String getBindKey() {
        return toJson();
    }
}
