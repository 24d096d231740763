/*
 * Wraps a J2V8 runtime. create() builds the runtime, a RuntimeHooks instance and a window global,
 * and the other methods create arrays, objects, functions and buffers bound to it, run scripts and
 * global functions, and convert values. Callers own every handle returned here and must close it.
 * release() frees the runtime and then closes the hooks.
 */
package com.dorrobex.runtime.script;

import com.evdavex.debug.StartupTracer;
import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8ArrayBuffer;
import com.eclipsesource.v8.V8Function;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.V8Value;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import java.nio.ByteBuffer;

public class V8Engine {
	private V8 v8Runtime;
	private RuntimeHooks runtimeHooks;

	public static V8Engine create(String name) {
		V8Engine runtime = new V8Engine();
		runtime.initRuntime(name);
		StartupTracer.getInstance().mark("create v8 runtime");
		return runtime;
	}

    /**
     * window is a no-op function. Its prototype object becomes the prototype of the global object,
     * so properties placed there resolve as globals. Both Java handles are closed once they are
     * wired in.
     */
    private void installWindow(V8 v8Runtime) {
        V8Function function = new V8Function(v8Runtime, new JavaCallback() {
            @Override
            public Object invoke(V8Object receiver, V8Array parameters) {
                return null;
            }
        });
        v8Runtime.add("window", function);
        
        V8Object object = function.getObject("prototype");
        function.close();
        
        v8Runtime.setPrototype(object);
        object.close();
    }
    
	private void initRuntime(String name) {
		v8Runtime = com.eclipsesource.v8.V8.createV8Runtime(name);
		runtimeHooks = RuntimeHooks.create();
		installWindow(v8Runtime);
	}

	public RuntimeHooks getHooks() {
		return runtimeHooks;
	}

	public V8ArrayBuffer createBuffer(int length) {
		return new V8ArrayBuffer(v8Runtime, length);
	}

	public V8ArrayBuffer createBuffer(ByteBuffer buffer) {
		return new V8ArrayBuffer(v8Runtime, buffer);
	}

	public V8Function createFunction(JavaCallback callback) {
		return new V8Function(v8Runtime, callback);
	}

	public Object toV8Result(Object input) {
		return V8ObjectUtils.getV8Result(v8Runtime, input);
	}

	/**
	 * Calls the global $_getTemplateData(path, param, sn). A non-null result is unwrapped by
	 * ArrayUtils and the original closed if it is a V8 value, while a null result stays null.
	 */
	public Object getTemplateData(String path, Object param, int sn) {
		Object data = callFunction("$_getTemplateData", path, param, sn);
		Object result = null;
		if (data != null) {
			result = ArrayUtils.unwrap(data);
		}
		if (data instanceof V8Value) {
			((V8Value) data).close();
		}
		return result;
	}

	public Object executeScript(String contents, String path, int line) {
		return v8Runtime.executeScript(contents, path, line);
	}

	public Object executeNamedScript(String prefix, String name, String content, String path, int line) {
		// Plain concatenation with no separator, so prefix "a", name "b" and content "c" run as
		// "abc".
		String contents = prefix + name + content;
		return executeScript(contents, path, line);
	}

	/**
	 * A null varargs array sends no arguments. The argument array is closed after the call
	 * returns.
	 */
	public Object callFunction(String name, Object... params) {
		V8Array arguments = createArray();
		if (params != null) {
			for (Object param : params) {
				push(arguments, param);
			}
		}
		Object result = v8Runtime.executeFunction(name, arguments);
		arguments.close();
		return result;
	}

	/**
	 * 添加不同类型参数至参数列表.
	 *
	 * @param parameters V8参数列表
	 * @param param      参数值
	 */
	public void push(V8Array parameters, Object param) {
		V8ObjectUtils.pushValue(v8Runtime, parameters, param);
	}

	/**
	 * 添加上下文对象
	 *
	 * @param key   注册到上下文中的key
	 * @param value 上下文中的值
	 */
	public void addValue(String key, Object value) {
		// Only Boolean, Integer, Double, String and V8Value are added. Any other type, such as
		// Long or Float, is ignored without error.
		if (value instanceof Boolean) {
			v8Runtime.add(key, (Boolean) value);
		} else if (value instanceof Integer) {
			v8Runtime.add(key, (Integer) value);
		} else if (value instanceof Double) {
			v8Runtime.add(key, (Double) value);
		} else if (value instanceof String) {
			v8Runtime.add(key, (String) value);
		} else if (value instanceof V8Value) {
			v8Runtime.add(key, (V8Value) value);
		}
	}

	public void release(boolean releaseMemoryAnalysis) {
		v8Runtime.release(releaseMemoryAnalysis);
		runtimeHooks.close();
	}

	public V8Object createObject() {
		return new V8Object(v8Runtime);
	}

	public Object getTemplate(String content) {
		return executeScript(content, null, 0);
	}

	public V8Array createArray() {
		return new V8Array(v8Runtime);
	}

	public V8Object getObject(String name) {
		return v8Runtime.getObject(name);
	}
}
