/*
 * Links one V8 runtime to the host AppContext in both directions. initialize() publishes a native
 * object as the global native_hooks, whose Java callbacks forward script calls to a
 * CallbackHandler and convert arguments through ValueConverter. Java-to-script calls go the other
 * way by invoking $_-prefixed functions on the script object api$__vm, which is looked up on first
 * use. Most entry points catch failures, log them only when the host is not in debug mode, and
 * return null. initialize() must precede isReady() and notifyApiReady(), and shutdown() closes
 * every held handle before releasing the runtime.
 */
package com.dorrobex.runtime.script;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.canvas.ActionListParser;
import com.dorrobex.core.script.ScreenUtils;
import com.evdavex.debug.StartupTracer;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.JavaVoidCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import java.util.HashMap;

public class ScriptBridge {
	/**
	 * Built from the host context. Every V8ObjectUtils conversion of script arguments and results
	 * in this class goes through it.
	 */
	private final ValueConverter converter;
	private V8Engine runtime;
	private V8Object vmObject;
	private V8Object globalObject;
	private CallbackHandler callbackHandler;
	private final ConsoleLogger logger;
	private V8Function magicsFunction;
	private NativeHooks hooks;
	private AppContext host;

	public ScriptBridge(AppContext context, ConsoleLogger logger) {
		this.host = context;
		this.logger = logger;
		// The console is installed in the constructor, so scripts can print before initialize()
		// adds anything else.
		this.runtime = V8Engine.create("global");
		this.converter = new ValueConverter(context);
		installConsole(runtime, logger);
	}

	/**
	 * Undefined becomes null, arrays become Lists, other objects become a ScriptObject over a Map,
	 * and primitives pass through unchanged. The undefined check runs first and the array check
	 * before the object check, because both undefined and arrays are V8Objects in J2V8.
	 */
	private Object convertValue(Object value) {
		Object converted = value;
		if (value instanceof V8Value && ((V8Value) value).isUndefined()) {
			converted = null;
		} else if (value instanceof V8Array) {
			converted = V8ObjectUtils.toList((V8Array) value, converter);
		} else if (value instanceof V8Object) {
			converted = new ScriptObject(V8ObjectUtils.toMap((V8Object) value, converter));
		}
		return converted;
	}

	private void installConsole(V8Engine runtime, ConsoleLogger logger) {
		V8Object consoleObject = this.runtime.createObject();
		// Maps script console.print(a, b) onto logger.print with two String parameters.
		consoleObject.registerJavaMethod(logger, "print", "print", new Class<?>[]{String.class, String.class});
		runtime.addValue("console", consoleObject);
		// The global now holds the console object, so the Java handle can be closed at once.
		consoleObject.close();
	}

	private void registerCreate(V8Object globalObject) {
		JavaVoidCallback callback = new JavaVoidCallback() {
			@Override
			public void invoke(V8Object receiver, V8Array params) {
				String pageId = params.getString(0);
				String frameName = params.getString(1);
				Object frameParams = V8ObjectUtils.getValue(params, 2, converter);
				// A missing third argument converts to null and is replaced by an empty map, so
				// the handler never gets null params.
				frameParams = frameParams == null ? new HashMap<String, Object>() : frameParams;
				ScriptBridge.this.callbackHandler.create(pageId, frameName, frameParams);
			}
		};
		globalObject.registerJavaMethod(callback, "create");
	}

	private void registerSet(V8Object globalObject) {
		JavaVoidCallback callback = new JavaVoidCallback() {
			@Override
			public void invoke(V8Object receiver, V8Array params) {
				String pageId = params.getString(0);
				Object options = V8ObjectUtils.getValue(params, 1, converter);
				// Unlike create, options are passed as converted and may be null.
				ScriptBridge.this.callbackHandler.set(pageId, options);
			}
		};
		globalObject.registerJavaMethod(callback, "set");
	}

	private void registerListen(V8Object globalObject) {
		JavaVoidCallback callback = new JavaVoidCallback() {
			@Override
			public void invoke(V8Object receiver, V8Array params) {
				String pageId = params.getString(0);
				String eventName = params.getString(1);
				boolean flag = params.getBoolean(2);
				ScriptBridge.this.callbackHandler.listen(pageId, eventName, flag);
			}
		};
		globalObject.registerJavaMethod(callback, "listen");
	}

	private void registerGet(V8Object globalObject) {
		JavaCallback callback = new JavaCallback() {
			@Override
			public Object invoke(V8Object receiver, V8Array params) {
				String pageId = params.getString(0);
				String eventName = params.getString(1);
				Object result = ScriptBridge.this.callbackHandler.get(pageId, eventName);
				// The handler's Java result is turned back into a V8 value before it returns to
				// the script.
				return runtime.toV8Result(result);
			}
		};
		globalObject.registerJavaMethod(callback, "get");
	}

	private void registerCall(V8Object globalObject) {
		JavaCallback callback = new JavaCallback() {
			@Override
			public Object invoke(V8Object receiver, V8Array params) {
				String pageId = params.getString(0);
				String frameName = params.getString(1);
				Object frameParams;
				// For "flush", the raw third argument is parsed by ActionListParser instead of the
				// generic converter.
				if ("flush".equals(frameName)) {
					frameParams = ActionListParser.parseActionList(params.getObject(2));
				} else {
					frameParams = V8ObjectUtils.getValue(params, 2, converter);
				}
				frameParams = frameParams == null ? new HashMap<String, Object>() : frameParams;
				InvokeContext context = null;
				// An InvokeContext is built only when a fourth argument exists and its type code
				// is 7. In any other case the handler receives a null context.
				if (params.length() >= 4 && params.getType(3) == 7) {
					context = new InvokeContext();
					context.setExtra(V8ObjectUtils.getValue(params, 3, converter));
				}
				Object result = ScriptBridge.this.callbackHandler.call(pageId, frameName, frameParams, context);
				return runtime.toV8Result(result);
			}
		};
		globalObject.registerJavaMethod(callback, "call");
	}

	/**
	 * callbackHandler is assigned before registration because registerLoadAndExecute hands the
	 * current handler to ScriptLoader at that moment. The other callbacks read the field each time
	 * they run.
	 */
	private V8Object createNativeObject() {
		V8Object object = runtime.createObject();
		ScriptEnv settings = new ScriptEnv(host.getViewManager(), host.getSettings());
		callbackHandler = new CallbackHandler(host, logger, settings);
		installGlobals();
		registerCreate(object);
		registerSet(object);
		registerListen(object);
		registerCall(object);
		registerGet(object);
		registerContentLoaded(object);
		registerLoadAndExecute(object);
		registerLoad(object);
		registerDestroy(object);
		return object;
	}

	private void registerDestroy(V8Object object) {
		JavaVoidCallback callback = new JavaVoidCallback() {

			@Override
			public void invoke(V8Object receiver, V8Array params) {
				callbackHandler.destroy(params.getString(0));
			}
		};
		object.registerJavaMethod(callback, "destroy");
	}

	private void installGlobals() {
		// JS运行对象属性
		runtime.addValue("app", "android");
		runtime.addValue("devicePixelRatio", Double.valueOf(ScreenUtils.devicePixelRatio));

		// $magics(key) reads innerWidth or innerHeight from the host display on every call and
		// converts it with ScreenUtils. Any other key returns null to the script.
		JavaCallback callback = new JavaCallback() {
			@Override
			public Object invoke(V8Object receiver, V8Array params) {
				String key = params.getString(0);
				int value;
				switch (key) {
					case "innerWidth":
						value = host.getDisplay().getWidth();
						break;
					case "innerHeight":
						value = host.getDisplay().getHeight();
						break;
					default:
						return null;
				}
				return ScreenUtils.toScriptValue(value);
			}
		};
		magicsFunction = runtime.createFunction(callback);
		runtime.addValue("$magics", magicsFunction);
	}

	private void registerContentLoaded(V8Object object) {
		JavaVoidCallback callback = new JavaVoidCallback() {
			@Override
			public void invoke(V8Object receiver, V8Array params) {
				Object options = V8ObjectUtils.getValue(params, 0, converter);
				options = options == null ? new HashMap<String, Object>() : options;
				ScriptBridge.this.callbackHandler.contentLoaded(options);
			}
		};
		object.registerJavaMethod(callback, "contentLoaded");
	}

	/**
	 * Once found, the handle is cached. A failed lookup leaves it null, so the next caller tries
	 * again.
	 */
	private void ensureVmObject() {
		if (vmObject != null) {
			return;
		}
		try {
			vmObject = runtime.getObject("api$__vm");
		} catch (Throwable ignore) {}
	}
	
	private void registerLoadAndExecute(V8Object object) {
		// The loader captures the callbackHandler that exists now, so createNativeObject must
		// assign it first.
		ScriptLoader loader = new ScriptLoader(runtime, callbackHandler);
		object.registerJavaMethod(loader, "loadAndExecute");
	}

	private void registerLoad(V8Object object) {
		JavaCallback callback = new JavaCallback() {
			@Override
			public Object invoke(V8Object receiver, V8Array params) {
				// The handler's result goes back without toV8Result, unlike get and call.
				Object result = ScriptBridge.this.callbackHandler.load(params.getString(0));
				return result;
			}
		};
		object.registerJavaMethod(callback, "load");
	}

	public final Object dispatchScript(String content) {
		if (runtime != null) {
			try {
				return runtime.getTemplate(content);
			} catch (Exception e) {
				if (!host.isDebug()) {
					logger.error(ErrorUtils.create(e, "dispatch script failed."));
				}
			}
		}
		return null;
	}

	public final Object dispatchEvent(String script, String name, int row) {
		if (runtime != null) {
			try {
				return runtime.executeScript(script, name, row);
			} catch (Exception e) {
				if (!host.isDebug()) {
					logger.error(ErrorUtils.create(e, "dispatch script failed."));
				}
			}
		}
		return null;
	}

	/**
	 * Calls $_notify(type, name, data) and converts the result with convertValue. The argument
	 * array is closed in finally on both success and failure.
	 */
	public final Object notifyEvent(String type, String name, Object data) {
		if (host == null || runtime == null) {
			return null;
		}
		// 更新虚VM对象引用:(延后到第一次使用)
		ensureVmObject();
		V8Array params = runtime.createArray();
		try {
			runtime.push(params, type);
			runtime.push(params, name);
			runtime.push(params, data);
			Object result = vmObject.executeFunction("$_notify", params);
			result = convertValue(result);
			return result;
		} catch (Exception e) {
			if (!host.isDebug()) {
				logger.error(ErrorUtils.create(e, "dispatch event failed."));
			}
			return null;
		} finally {
			params.close();
		}
	}

	public final String createCell(String pageId, String taskId, Object data, int sn) {
		if (host == null || runtime == null) {
			return null;
		}
        ensureVmObject();
		V8Array params = runtime.createArray();
		try {
			runtime.push(params, pageId);
			runtime.push(params, taskId);
			runtime.push(params, data);
			runtime.push(params, sn);
			Object result = vmObject.executeFunction("$_createCell", params);
			// A non-String result throws ClassCastException, which is caught, so the caller gets
			// null.
			return (String) result;
		} catch (Exception e) {
			if (!host.isDebug()) {
				logger.error(ErrorUtils.create(e, "createCell failed."));
			}
			return null;
		} finally {
			params.close();
		}
	}

	/**
	 * Same as createCell but for $_updateCell, with the row id inserted before the data.
	 */
	public final String updateCell(String pageId, String taskId, String row, Object data, int sn) {
		if (host == null || runtime == null) {
			return null;
		}
        ensureVmObject();
		V8Array params = runtime.createArray();
		try {
			runtime.push(params, pageId);
			runtime.push(params, taskId);
			runtime.push(params, row);
			runtime.push(params, data);
			runtime.push(params, sn);
			Object result = vmObject.executeFunction("$_updateCell", params);
			return (String) result;
		} catch (Exception e) {
			if (!host.isDebug()) {
				logger.error(ErrorUtils.create(e, "updateCell failed."));
			}
			return null;
		} finally {
			params.close();
		}
	}

	/**
	 * The native object becomes the global native_hooks, and NativeHooks then installs the host's
	 * hook list on the runtime.
	 */
	public final void initialize() {
		globalObject = createNativeObject();
		runtime.addValue("native_hooks", globalObject);
		hooks = new NativeHooks(runtime, converter);
		hooks.install(host.getHookList());
		StartupTracer.getInstance().mark("runtimeIntend");
	}

	/**
	 * Sends type 0 to $_notify and replaces null data with 0. There is no null check on runtime,
	 * so calling this after shutdown() throws at createArray.
	 */
	public final void dispatchPageEvent(String framePageId, Object data) {
		ensureVmObject();
		V8Array params = runtime.createArray();
		try {
			params.push(0);
			params.push(framePageId);
			params.push(data != null ? data : 0);
			vmObject.executeVoidFunction("$_notify", params);
		} catch (Exception ex) {
			if (!host.isDebug()) {
				logger.error(ErrorUtils.create(ex, "dispatch page event failed."));
			}
		} finally {
			params.close();
		}
	}

	public final V8Engine getRuntime() {
		return runtime;
	}

	public Object callMethod(String fname, String event, Object args) {
		if (host == null || runtime == null) {
			return null;
		}
		ensureVmObject();
		V8Array params = runtime.createArray();
		try {
			runtime.push(params, fname);
			runtime.push(params, event);
			runtime.push(params, args);
			// Calls $_method(fname, event, args) and converts the result like notifyEvent. The
			// event name goes into the error message.
			Object result = vmObject.executeFunction("$_method", params);
			result = convertValue(result);
			return result;
		} catch (Exception e) {
			if (!host.isDebug()) {
				logger.error(ErrorUtils.create(e, "call method failed: " + event));
			}
			return null;
		} finally {
			params.close();
		}
	}

	public final boolean isReady() {
		// Throws before initialize(), since callbackHandler is created there.
		return callbackHandler.isReady();
	}

	public final void notifyApiReady() {
        ensureVmObject();
		V8Array params = runtime.createArray();
		// The native object from initialize() is passed to $_start, so initialize() must run
		// first.
		params.push(globalObject);
		try {
			vmObject.executeVoidFunction("$_start", params);
		} catch (Exception e) {
			if (!host.isDebug()) {
				logger.error(ErrorUtils.create(e, "dispatch apiready failed."));
			}
		} finally {
			params.close();
		}
	}
	
	/**
	 * Handles are closed before runtime.release(true), which with true checks for handles still
	 * open. An exception stops the remaining steps and is both printed and logged.
	 */
	public final void shutdown() {
	    try {
			// globalObject and callbackHandler are assigned together during initialize(), so the
			// handler acts as the guard for closing the object.
			if (callbackHandler != null) {
				globalObject.close();
				globalObject = null;
			}
			if (hooks != null) {
				// 这个对象一定是在初始化资源后才会存在(所以可能是空).
				hooks.release();
				hooks = null;
			}
			if (magicsFunction != null) {
				magicsFunction.close();
				magicsFunction = null;
			}
			if (vmObject != null) {
				vmObject.close();
				vmObject = null;
			}
			if (runtime != null) {
				runtime.release(true);
				runtime = null;
			}
			// With host null, notifyEvent, createCell, updateCell and callMethod all return null
			// from now on.
			host = null;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error(ErrorUtils.create(ex, "shutdown error."));
		}
	}
}
