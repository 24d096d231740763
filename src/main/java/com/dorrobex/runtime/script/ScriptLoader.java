/*
 * Script callback that reads a path from its first argument, loads the text through the
 * CallbackHandler and executes it in the engine.
 */
package com.dorrobex.runtime.script;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

// native_hooks.loadAndExecute(path): reads the file and runs it.
public class ScriptLoader implements JavaCallback {
	private final V8Engine runtime;
	private final CallbackHandler handler;

	public ScriptLoader(V8Engine runtime, CallbackHandler handler) {
		this.runtime = runtime;
		this.handler = handler;
	}

	@Override
	public Object invoke(V8Object receiver, V8Array params) {
		String path = params.getString(0);
		Object content = handler.load(path);
		// A null load result returns null to the script and nothing is executed.
		if (content == null) {
			return null;
		}
		// The path is passed as the script's name, with a starting line of 0.
		return runtime.executeScript((String) content, path, 0);
	}
}
