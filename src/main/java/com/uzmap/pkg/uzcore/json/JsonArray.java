/*
 * Wraps an org.json array with index reads that fall back to defaults instead of throwing.
 */
package com.uzmap.pkg.uzcore.json;

import com.uzmap.pkg.uzcore.uzmodule.JsonContext;

import org.json.JSONArray;

public class JsonArray {

    protected final JSONArray array;

    public JsonArray(JSONArray array) {
        this.array = array;
    }

    public int size() {
        return array.length();
    }

    public JsonContext getObject(int index) {
        // A missing or non-object element gives a JsonContext over an empty object, not null.
        return new JsonContext(array.optJSONObject(index));
    }

    public String getString(int index, String defaultValue) {
        // isNull catches JSON null, which optString would turn into the text null; an index out of
        // range also gives the default.
        return array.isNull(index) ? defaultValue : array.optString(index, defaultValue);
    }
}
