/*
 * Builds a JSON object key by key and parses JSON text; put drops any value JSONObject rejects,
 * and parse gives null for malformed text.
 */
package com.uzmap.pkg.uzcore.external;

import org.json.JSONObject;

/**
 * Values for a page, as a JSON object.
 */
public class ParamMap {

	private JSONObject json = new JSONObject();

	public static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	public void put(String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e) {
		}
	}

	public JSONObject toJsonObject() {
		return json;
	}

	@Override
	public String toString() {
		return json.toString();
	}
}
