/*
 * put returns this so keys can be chained, and format prints the result compact or indented.
 */
package com.evdavex.data.model;

import com.evdavex.common.data.DataException;

import org.json.JSONException;
import org.json.JSONObject;

// A JSON object built key by key.
public class DataObject {
    final JSONObject json = new JSONObject();

    public DataObject put(String key, Object value) throws DataException {
        try {
            // A nested DataObject is stored as its inner JSONObject so it serialises as a nested
            // object rather than as text.
            json.put(key, value instanceof DataObject ? ((DataObject) value).json : value);
        } catch (JSONException e) {
            // JSON rejections, such as a null key or a NaN number, surface as DataException.
            throw new DataException(e.getMessage());
        }
        return this;
    }

    public String format(boolean indent) {
        try {
            // Indented output uses two spaces per level.
            return indent ? json.toString(2) : json.toString();
        } catch (JSONException e) {
            return json.toString();
        }
    }
}
