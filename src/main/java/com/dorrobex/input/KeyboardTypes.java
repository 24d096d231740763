/*
 * Maps script keyboard names to Android InputType values and confirm-key names to IME action ids,
 * both filled once in a static block. Looking up an unknown name returns null, so a caller must
 * check the Integer before unboxing it.
 */
package com.dorrobex.input;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import java.util.LinkedHashMap;
import java.util.Map;

class KeyboardTypes {

	private static final Map<String, Integer> keyboardTypes = new LinkedHashMap<>();
	private static final Map<String, Integer> confirmTypes = new LinkedHashMap<>();

	static {
		keyboardTypes.put("text", InputType.TYPE_CLASS_TEXT);
		keyboardTypes.put("number", InputType.TYPE_CLASS_NUMBER);
		keyboardTypes.put("digit", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		keyboardTypes.put("phone", InputType.TYPE_CLASS_PHONE);
		keyboardTypes.put("email", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		keyboardTypes.put("url", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		confirmTypes.put("done", EditorInfo.IME_ACTION_DONE);
		confirmTypes.put("send", EditorInfo.IME_ACTION_SEND);
		confirmTypes.put("search", EditorInfo.IME_ACTION_SEARCH);
		confirmTypes.put("next", EditorInfo.IME_ACTION_NEXT);
		confirmTypes.put("go", EditorInfo.IME_ACTION_GO);
	}

	static Integer keyboardType(String name) {
		return keyboardTypes.get(name);
	}

	static String keyboardTypeName(Integer type) {
		// A reverse lookup by exact value, in insertion order. The stored values are all distinct,
		// so at most one name matches; a type with extra flags, or null, gives null.
		for (Map.Entry<String, Integer> entry : keyboardTypes.entrySet()) {
			if (entry.getValue().equals(type)) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Confirm types have no reverse lookup.
	 */
	static Integer confirmType(String name) {
		return confirmTypes.get(name);
	}
}
