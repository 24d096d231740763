/*
 * Type adapter that wraps each script function in a Callback bound to the context's engine, and
 * leaves every other type to default conversion.
 */
package com.dorrobex.runtime.script;

import com.dorrobex.core.AppContext;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.TypeAdapter;

// Script functions become Callbacks instead of being dropped.
public class ValueConverter implements TypeAdapter {
	private final AppContext context;

	public ValueConverter(AppContext context) {
		this.context = context;
	}

	@Override
	public Object adapt(int type, Object value) {
		if (type == V8Value.V8_FUNCTION) {
			// twin() makes a second handle to the same function, so the Callback holds its own
			// handle.
			return new Callback(context.getEngine(), (V8Function) ((V8Function) value).twin());
		}
		return TypeAdapter.DEFAULT;
	}
}
