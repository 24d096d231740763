package com.dorrobex.a.i.a.g;

import android.view.View;

// The root view of a list cell or swiper item built from a template.
public interface BindableView {
    void addChild(View child);

    String getBindKey();

    View findView(String id);

    void bindPosition(int position);
}
