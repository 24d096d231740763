/*
 * Keeps a page's registered events by name, one per name, and fires them with data; adding an
 * event with a name already used replaces the earlier one.
 */
package com.uzmap.pkg.uzcore.host;

import android.content.Context;
import android.view.MotionEvent;

import com.uzmap.pkg.uzcore.EventTypes;
import com.uzmap.pkg.uzcore.uzmodule.event.ModuleEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * The page events a web view's page listens to (viewappear, scrolltobottom, keypress, ...).
 */
public class TouchHelper {

	private Map<String, ModuleEvent> events = new HashMap<String, ModuleEvent>();

	public TouchHelper(Context context) {
	}

	public void addEvent(ModuleEvent event) {
		events.put(event.name, event);
	}

	public void removeEvent(String name) {
		events.remove(name);
	}

	/**
	 * Looks up the kind's string value, the same key that addEvent stores under the event's name.
	 */
	public boolean isEnabled(EventTypes.EventKind kind) {
		return events.containsKey(kind.value);
	}

	public boolean hasScrollToBottom() {
		return events.containsKey("scrolltobottom");
	}

	/**
	 * True only when no event of any name is registered.
	 */
	public boolean isTouchDisabled() {
		return events.isEmpty();
	}

	public boolean dispatch(String what, Object data) {
		ModuleEvent event = events.get(what);
		if (event == null) {
			return false;
		}
		// The event is fired with its final flag false, so it can fire again on later dispatches.
		event.success(data, false);
		return true;
	}

	public void onTouch(MotionEvent event) {
	}

	public void reset() {
		events.clear();
	}

	public void release() {
		events.clear();
	}
}
