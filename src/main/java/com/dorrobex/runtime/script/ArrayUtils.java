/*
 * Converts between J2V8 script values and Java values: emptiness checks, unwrapping arrays and
 * objects into lists and maps, bulk reads of typed arrays into reusable Java buffers, and building
 * ArrayBuffers from bytes.
 */
package com.dorrobex.runtime.script;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8ArrayBuffer;
import com.eclipsesource.v8.V8Object;
import com.eclipsesource.v8.utils.ArrayBuffer;
import com.eclipsesource.v8.utils.V8ObjectUtils;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public class ArrayUtils {

	public static boolean isEmpty(Object value) {
		// Only null or a zero-length array counts as empty; an empty List or string does not.
		return value == null || (value.getClass().isArray() && Array.getLength(value) == 0);
	}

	public static Object unwrap(Object value) {
		// V8Array is tested first because it is also a V8Object.
		if (value instanceof V8Array) {
			return V8ObjectUtils.toList((V8Array) value);
		}
		if (value instanceof V8Object) {
			return V8ObjectUtils.toMap((V8Object) value);
		}
		return value;
	}

	// type 1 int, 2 double, 3 boolean, 4 String; the buffer grows when the array is longer.
	public static Object readValues(V8Array array, int type, Object buffer) {
		int length = array.length();
		switch (type) {
			case 1:
				// The buffer is reused when long enough: an int[10] read from a 6-element array is
				// filled at 0..5 and keeps its old values at 6..9, while an int[4] is replaced by
				// a new int[6]. A null or non-array buffer throws.
				int[] ints = Array.getLength(buffer) < length ? new int[length] : (int[]) buffer;
				array.getIntegers(0, length, ints);
				return ints;
			case 2:
				double[] doubles = Array.getLength(buffer) < length ? new double[length] : (double[]) buffer;
				array.getDoubles(0, length, doubles);
				return doubles;
			case 3:
				boolean[] booleans = Array.getLength(buffer) < length ? new boolean[length] : (boolean[]) buffer;
				array.getBooleans(0, length, booleans);
				return booleans;
			// Any type other than 1, 2 or 3 reads strings.
			default:
				String[] strings = Array.getLength(buffer) < length ? new String[length] : (String[]) buffer;
				array.getStrings(0, length, strings);
				return strings;
		}
	}

	public static V8ArrayBuffer toArrayBuffer(byte[] data, AppContext context) {
		// Copies the bytes into a direct buffer of the same size, which is then given to the
		// engine's createBuffer.
		ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
		buffer.put(data);
		return context.getEngine().createBuffer(buffer);
	}

	public static V8ArrayBuffer toArrayBuffer(ScriptObject data, String key) {
		// The value under key must be a J2V8 ArrayBuffer; any other value fails the cast.
		return ((ArrayBuffer) data.get(key)).getV8ArrayBuffer();
	}
}
