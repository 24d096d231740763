/*
 * Calls a script function with Java arguments: the engine pushes each argument into a new V8Array,
 * the function runs with a null receiver, and the array is closed even when the call throws.
 */
package com.dorrobex.runtime.script;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;

// A script function handed to a native call.
public class Callback {
	private final V8Engine engine;
	private final V8Function function;

	public Callback(V8Engine engine, V8Function function) {
		this.engine = engine;
		this.function = function;
	}

	public Object call(Object... args) {
		V8Array params = engine.createArray();
		try {
			// Null args mean a call with no arguments.
			if (args != null) {
				for (Object arg : args) {
					engine.push(params, arg);
				}
			}
			return function.call(null, params);
		} finally {
			params.close();
		}
	}
}
