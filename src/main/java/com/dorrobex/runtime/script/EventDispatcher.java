/*
 * Forwards native events to the ScriptDispatcher under this object's key, but only for event names
 * that were registered with add. emit and trigger both lead to dispatch, and the template and
 * binding calls pass straight to the dispatcher's cell methods with the same key.
 */
package com.dorrobex.runtime.script;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

// The script side of one native object: the events the script listens to, and the way to them.
public class EventDispatcher {
	private final String key;
	private final ScriptDispatcher dispatcher;
	/**
	 * Kept as a set, so adding an event twice registers it once and a single remove clears it.
	 */
	private final Set<String> events = new HashSet<>();

	public EventDispatcher(String key, ScriptDispatcher dispatcher) {
		this.key = key;
		this.dispatcher = dispatcher;
	}

	public String getKey() {
		return key;
	}

	public void add(String event) {
		events.add(event);
	}

	public void remove(String event) {
		events.remove(event);
	}

	public boolean dispatch(String event, Map detail) {
		if (!events.contains(event)) {
			return false;
		}
		// A null detail becomes an empty map, so the notified side always gets a map. The method
		// returns true only for registered events.
		dispatcher.notify(key, event, detail != null ? detail : new HashMap<String, Object>());
		return true;
	}

	public boolean emit(String event, Map detail) {
		return dispatch(event, detail);
	}

	public boolean trigger(String event) {
		return dispatch(event, null);
	}

	public String resolveTemplate(String type, Object data, int index) {
		return dispatcher.createCell(key, type, data, index);
	}

	public String requestItemId(String type, Object data, int index) {
		return resolveTemplate(type, data, index);
	}

	public String bindData(String row, String type, Object data, int index) {
		return dispatcher.updateCell(key, type, row, data, index);
	}
}
