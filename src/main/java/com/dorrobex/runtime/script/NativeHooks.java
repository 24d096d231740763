package com.dorrobex.runtime.script;

import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.utils.TypeAdapter;

import java.util.List;
import java.util.Map;

// The host's extra script globals: each map of the list is put into the runtime's global scope.
public class NativeHooks {
	private final V8Engine runtime;

	public NativeHooks(V8Engine runtime, TypeAdapter adapter) {
		this.runtime = runtime;
	}

	/**
	 * Maps are installed in list order, and a null list throws.
	 */
	public void install(List<Map<String, Object>> hooks) {
		for (Map<String, Object> hook : hooks) {
			for (Map.Entry<String, Object> entry : hook.entrySet()) {
				Object value = runtime.toV8Result(entry.getValue());
				runtime.addValue(entry.getKey(), value);
				// Each V8Object made for a value is closed once it is added, so no Java-side
				// handle stays open per hook.
				if (value instanceof V8Object) {
					((V8Object) value).close();
				}
			}
		}
	}

	public void release() {
	}
}
