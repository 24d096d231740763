package com.dorrobex.swiper.anim;

import android.content.Context;
import android.view.View;

import com.evdavex.compat.widget.pager.BaseViewPager;

// The page dots of a swiper: it keeps its colours, dot radius and the current page; no dots are drawn here.
public class Indicator extends View {

    private int baseColor;
    private int value;
    private float radius;

    public Indicator(Context context) {
        super(context);
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * Each call adds another listener, and none is removed here. Binding to one pager twice sets
     * the value twice on every page change.
     */
    public void bindPager(BaseViewPager pager) {
        pager.addOnPageChangeListener(new BaseViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setValue(position);
            }
        });
    }
}
