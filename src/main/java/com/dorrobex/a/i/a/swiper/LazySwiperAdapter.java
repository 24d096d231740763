/*
 * Variant of SwiperAdapter for a source with no header view: each page's view is looked up by an
 * id that the event dispatcher returns for that item, and a fresh HeaderItem is used when none is
 * found. Once the source has a header view, both methods defer to the base class.
 */
package com.dorrobex.a.i.a.swiper;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.a.i.a.g.BindableView;

class LazySwiperAdapter extends SwiperAdapter {

    public LazySwiperAdapter(AppContext host, SwiperView2 source) {
        super(host, source);
    }

    @Override
    public View instantiateItem(ViewGroup container, View view, int position) {
        if (isSourceLoaded()) {
            return super.instantiateItem(container, view, position);
        }
        ItemHolder holder;
        if (view == null) {
            holder = getItemHolder(position);
        } else {
            holder = findItem(view);
        }
        ((BindableView) holder.view).bindPosition(position);
        return holder.view;
    }

    @Override
    protected ItemHolder createItemAt(int i) {
        if (isSourceLoaded()) {
            return super.createItemAt(i);
        }
        Object item = getItemData(i);
        // A null id skips the lookup, and the page gets a new HeaderItem.
        String id = getEventSender().requestItemId("swiper-item", item, i);
        View v = null;
        if (id != null) {
            v = findView(id);
        }
        return createItem(i, v != null ? v : new HeaderItem(host), id);
    }
}
