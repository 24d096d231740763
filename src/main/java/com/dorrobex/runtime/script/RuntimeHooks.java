package com.dorrobex.runtime.script;

// Things to close together with the runtime; nothing in this tree hands one in.
public class RuntimeHooks {

	public static RuntimeHooks create() {
		return new RuntimeHooks();
	}

	/**
	 * This does nothing, so calling it more than once has no effect.
	 */
	public void close() {
	}
}
