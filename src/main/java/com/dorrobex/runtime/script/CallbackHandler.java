/*
 * Receives the script bridge's create, set, listen, get, call and destroy calls and passes each to
 * an OperatorManager built for the host, unwrapping what get and call return through
 * ScriptObject.unwrap. It also records whether contentLoaded has run and loads script paths
 * through the environment.
 */
package com.dorrobex.runtime.script;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.operator.OperatorManager;

// What native_hooks does: each call goes to the object operator.
public class CallbackHandler {
	private final OperatorManager operator;
	private final ScriptEnv env;
	private boolean ready;

	public CallbackHandler(AppContext host, ConsoleLogger logger, ScriptEnv env) {
		this.operator = new OperatorManager(host);
		this.env = env;
	}

	public void create(String id, String type, Object props) {
		operator.createValue(id, type, props);
	}

	public void set(String id, Object props) {
		operator.setValue(id, props);
	}

	public void listen(String id, String event, boolean on) {
		operator.setFlag(id, event, on);
	}

	public Object get(String id, String property) {
		return ScriptObject.unwrap(operator.getValue(id, property));
	}

	public Object call(String id, String method, Object args, InvokeContext context) {
		return ScriptObject.unwrap(operator.invokeValue(id, method, args, context));
	}

	public void destroy(String id) {
		operator.removeValue(id);
	}

	public void contentLoaded(Object options) {
		// The options are not read; only the flag changes, and nothing here clears it again.
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public Object load(String path) {
		return env.load(path);
	}
}
