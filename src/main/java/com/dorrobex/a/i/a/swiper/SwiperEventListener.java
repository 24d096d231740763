/*
 * Turns item click and long-click callbacks into "itemclick" and "itemlongclick" events on the
 * source's dispatcher, each carrying the item position under "index".
 */
package com.dorrobex.a.i.a.swiper;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.ui.list.ItemListener;

import java.util.HashMap;
import java.util.Map;

public class SwiperEventListener implements ItemListener {

    private EventDispatcher emitter;
    /**
     * One map is cleared and refilled for every event, so each emit receives the same instance.
     */
    private final Map<String, Object> itemParams = new HashMap<>();
    private final SwiperView2 source;
    private AppContext owner;

    public SwiperEventListener(AppContext owner, SwiperView2 node) {
        this.owner = owner;
        this.source = node;
        this.emitter = owner.getRuntime().dispatcherOf(source);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        itemParams.clear();
        itemParams.put("index", position);
        emitter.emit("itemlongclick", itemParams);
    }

    @Override
    public void onItemClick(View view, View placeHolder, int position) {
        itemParams.clear();
        itemParams.put("index", position);
        emitter.emit("itemclick", itemParams);
    }
}
