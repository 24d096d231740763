/*
 * Turns list item clicks and long clicks into script events named itemclick and itemlongclick,
 * each carrying the item position under "index", emitted through a dispatcher created for the list
 * container at construction.
 */
package com.dorrobex.ui.list;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.runtime.script.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

public class ItemClickDispatcher implements ItemListener {

    private final ListContainer listView;
    private EventDispatcher eventEmitter;
    private AppContext context;
    /**
     * Both handlers share this map and clear it before each emit, so no key from an earlier event
     * carries into the next.
     */
    private final Map<String, Object> eventData = new HashMap<String, Object>();

    public ItemClickDispatcher(AppContext context, ListContainer listView) {
        this.context = context;
        this.listView = listView;
        this.eventEmitter = context.getDispatcherFactory().createDispatcher(this.listView);
    }

    @Override
    public void onItemLongClick(View view, int position) {
        eventData.clear();
        eventData.put("index", position);
        eventEmitter.emit("itemlongclick", eventData);
    }

    @Override
    public void onItemClick(View view, View v, int position) {
        eventData.clear();
        eventData.put("index", position);
        eventEmitter.emit("itemclick", eventData);
    }
}
