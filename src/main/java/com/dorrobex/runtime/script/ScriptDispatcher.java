/*
 * Adapts a ScriptBridge to PageHandler and to the key-based calls EventDispatcher makes; each
 * method delegates directly to the bridge.
 */
package com.dorrobex.runtime.script;

public class ScriptDispatcher implements PageHandler {
	private final ScriptBridge bridge;

	public ScriptDispatcher(ScriptBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public Object evaluate(String script) {
		return bridge.dispatchScript(script);
	}

	@Override
	public void release() {
		bridge.shutdown();
	}

	@Override
	public void dispatchEvent(String name, Object data, boolean page) {
		// The page flag is not passed on; the bridge receives only the name and the data.
		bridge.dispatchPageEvent(name, data);
	}

	public Object notify(String key, String event, Object data) {
		return bridge.notifyEvent(key, event, data);
	}

	public String createCell(String key, String type, Object data, int index) {
		return bridge.createCell(key, type, data, index);
	}

	public String updateCell(String key, String type, String row, Object data, int index) {
		return bridge.updateCell(key, type, row, data, index);
	}
}
