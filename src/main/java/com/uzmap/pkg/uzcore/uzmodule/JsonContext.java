/*
 * Wraps a JSONObject with lenient reads. A null object becomes an empty one, lookups return
 * defaults instead of throwing, and nested objects and arrays come back wrapped. toJson hands out
 * the wrapped object itself, so edits made through it show in this wrapper.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.bundle.ArrayBundle;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonContext {

    protected JSONObject json;

    public JsonContext(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public boolean isNull(String name) {
        return json.isNull(name);
    }

    public boolean has(String name) {
        return json.has(name);
    }

    public int length() {
        return json.length();
    }

    public Object opt(String name) {
        return json.opt(name);
    }

    public String optString(String name) {
        // Missing keys and JSON null both read as an empty string.
        return optString(name, "");
    }

    public String optString(String name, String defaultValue) {
        // JSON null takes the default here, where org.json's optString would return the text null.
        if (json.isNull(name)) {
            return defaultValue;
        }
        return json.optString(name, defaultValue);
    }

    public int optInt(String name) {
        // Gives 0 when the key is missing or not numeric; org.json also converts numeric strings,
        // e.g. "12" gives 12.
        return json.optInt(name);
    }

    public int optInt(String name, int defaultValue) {
        return json.optInt(name, defaultValue);
    }

    public boolean optBoolean(String name) {
        return json.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean defaultValue) {
        return json.optBoolean(name, defaultValue);
    }

    public double optDouble(String name, double defaultValue) {
        return json.optDouble(name, defaultValue);
    }

    public JSONArray optJSONArray(String name) {
        return json.optJSONArray(name);
    }

    public JsonContext optJSONContext(String name) {
        JSONObject o = json.optJSONObject(name);
        // Unlike JsonArray.getObject, a missing or non-object value gives null here, so callers
        // must check.
        return o != null ? new JsonContext(o) : null;
    }

    public ArrayBundle optJSONBundle(String name) {
        JSONArray a = json.optJSONArray(name);
        // Also null when the value is not an array.
        return a != null ? new ArrayBundle(a) : null;
    }

    public JSONObject toJson() {
        return json;
    }
}
