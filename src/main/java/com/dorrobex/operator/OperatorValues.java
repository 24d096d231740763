/*
 * Keeps each live object of a page under its id, in insertion order, together with its type and an
 * EventDispatcher made by the Provider when the object is put. Lookups by id return null for an
 * unknown id; lookups by object scan every entry and compare identity. Each entry also serves as a
 * PendingCall exposing its id, type and object.
 */
package com.dorrobex.operator;

import android.view.View;

import com.dorrobex.runtime.script.EventDispatcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The live objects of a page: id -> object, its type and its EventDispatcher.
public class OperatorValues {
    private final Provider provider;
    private final Map<String, Entry> entries = new LinkedHashMap<>();

    public OperatorValues(Provider provider) {
        this.provider = provider;
    }

    public void put(String id, Object object, String type) {
        // Each put asks the provider for a new dispatcher; putting an existing id replaces its
        // entry, dispatcher included, but keeps its place in the LinkedHashMap order.
        entries.put(id, new Entry(id, object, type, provider.create(id)));
    }

    public Object get(String id) {
        Entry entry = entries.get(id);
        return entry != null ? entry.object : null;
    }

    public String getType(String id) {
        Entry entry = entries.get(id);
        return entry != null ? entry.type : null;
    }

    public EventDispatcher getEvents(String id) {
        Entry entry = entries.get(id);
        return entry != null ? entry.dispatcher : null;
    }

    public void remove(String id) {
        // Removing an unknown id does nothing.
        entries.remove(id);
    }

    public boolean isAttached(String id) {
        // True for any id that was put, even one put with a null object, until it is removed.
        return entries.containsKey(id);
    }

    public List<PendingCall> getPendingCalls() {
        // A copy in insertion order; later puts and removes do not change the returned list.
        return new ArrayList<PendingCall>(entries.values());
    }

    public <T> List<T> findAll(Class<T> type) {
        List<T> ret = new ArrayList<>();
        for (Entry entry : entries.values()) {
            // A null object never matches, and an instance of a subclass matches its supertype.
            if (type.isInstance(entry.object)) {
                ret.add(type.cast(entry.object));
            }
        }
        return ret;
    }

    public EventDispatcher findDispatcher(Object object) {
        for (Entry entry : entries.values()) {
            // Compared by identity, not equals: the first entry holding this exact object wins,
            // and each lookup costs one pass over all entries.
            if (entry.object == object) {
                return entry.dispatcher;
            }
        }
        return null;
    }

    public EventDispatcher findDispatcher(String id) {
        return getEvents(id);
    }

    public <T> T getView(String id, Class<T> type) {
        Object object = get(id);
        // Null for an unknown id or for an object of another type.
        return type.isInstance(object) ? type.cast(object) : null;
    }

    // The names other callers use for the lookups above.
    public EventDispatcher getDispatcher(View view) {
        return findDispatcher(view);
    }

    public EventDispatcher dispatcherOf(View view) {
        return findDispatcher(view);
    }

    public EventDispatcher dispatcherFor(View view) {
        return findDispatcher(view);
    }

    public EventDispatcher createDispatcher(View view) {
        return findDispatcher(view);
    }

    public EventDispatcher create(View view) {
        return findDispatcher(view);
    }

    public <T> T find(String id, Class<T> type) {
        return getView(id, type);
    }

    public <T> T findView(String id, Class<T> type) {
        return getView(id, type);
    }

    /**
     * Makes the dispatcher for a newly put object and receives its id as the name.
     */
    public interface Provider {
        EventDispatcher create(String name);
    }

    public interface PendingCall {
        String getId();

        String getSelector();

        Object getTarget();
    }

    private static class Entry implements PendingCall {
        final String id;
        final Object object;
        final String type;
        final EventDispatcher dispatcher;

        Entry(String id, Object object, String type, EventDispatcher dispatcher) {
            this.id = id;
            this.object = object;
            this.type = type;
            this.dispatcher = dispatcher;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getSelector() {
            return type;
        }

        @Override
        public Object getTarget() {
            return object;
        }
    }
}
