/*
 * Holds a JSON object as ordered plain Java values. Parsing turns nested objects into maps, arrays
 * into lists and JSON null into null. toString reverses this. Most getters are aliases of a few
 * base lookups, and the numeric getters also accept numeric strings.
 */
package com.evdavex.common.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// A JSON object as a map of plain values, with typed getters that return null when the value is missing or of another kind.
public class JsonMap {
    /**
     * Insertion order is kept and is the key order that toString writes.
     */
    protected final Map<String, Object> values = new LinkedHashMap<>();

    public JsonMap() {
    }

    public JsonMap(Map map) {
        values.putAll(map);
    }

    /**
     * Any org.json parse error, such as text that is not a single object, is rethrown unchecked.
     */
    public JsonMap(String source) throws JsonException {
        try {
            JSONObject json = new JSONObject(source);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, fromJson(json.get(key)));
            }
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    /**
     * The recursion converts nesting at any depth. For example, {"a":[1,{"b":null}]} becomes a =
     * [1, {b=null}], a List holding a LinkedHashMap.
     */
    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject json = (JSONObject) value;
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, fromJson(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        // Swapping the JSONObject.NULL sentinel for Java null means has reports such a key but
        // hasValue does not.
        return value == JSONObject.NULL ? null : value;
    }

    private static Object toJson(Object value) {
        if (value instanceof JsonMap) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : ((JsonMap) value).values.entrySet()) {
                try {
                    json.put(entry.getKey(), toJson(entry.getValue()));
                } catch (JSONException e) {
                    throw new JsonException(e);
                }
            }
            return json;
        }
        if (value instanceof Map) {
            return toJson(new JsonMap((Map) value));
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // null becomes JSONObject.NULL so the key still appears, as null, in the output.
        return value == null ? JSONObject.NULL : value;
    }

    protected List<Object> newList() {
        return new ArrayList<>();
    }

    /**
     * The size is only a starting capacity, so newSizedList(10).size() is 0.
     */
    public static List<?> newSizedList(int size) {
        return new ArrayList<Object>(size);
    }

    // The number of entries: 0 for an empty object.
    public int getStatus() {
        return values.size();
    }

    /**
     * Stores any value unchecked, null included, and has then counts the key as present.
     */
    public void put(String key, Object value) throws JsonException {
        values.put(key, value);
    }

    /**
     * Skips a null key or value, so putOpt("a", null) leaves an existing entry for a in place.
     */
    public void putOpt(String key, Object value) throws JsonException {
        if (key != null && value != null) {
            put(key, value);
        }
    }

    public Object opt(String key) {
        return values.get(key);
    }

    /**
     * Gives null both for a missing key and for a stored null. Nested objects come back as Map,
     * not JsonMap.
     */
    public Object get(String key) {
        return values.get(key);
    }

    public Object getRaw(String key) {
        return values.get(key);
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public boolean containsKey(String key) {
        return has(key);
    }

    public boolean hasAttribute(String key) {
        return has(key);
    }

    public boolean hasValue(String key) {
        return values.get(key) != null;
    }

    public Set<String> keys() {
        return values.keySet();
    }

    public Set<String> getKeys() {
        return keys();
    }

    public Set<String> names() {
        return keys();
    }

    /**
     * Uses the value's own toString, so a nested object gives Map text rather than JSON.
     */
    public String getString(String key) {
        Object value = values.get(key);
        return value != null ? value.toString() : null;
    }

    public String getText(String key) {
        return getString(key);
    }

    public String getRawString(String key) {
        return getString(key);
    }

    public String optString(String key, String fallback) {
        String value = getString(key);
        return value != null ? value : fallback;
    }

    /**
     * Numbers pass through. Strings are parsed as double, so " 12.5 " gives 12.5 and abc gives
     * null.
     */
    private Number getNumberValue(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * intValue truncates toward zero and saturates: 2.9 gives 2, and the string 3e10 gives
     * 2147483647.
     */
    public Integer getInteger(String key) {
        Number value = getNumberValue(key);
        return value != null ? Integer.valueOf(value.intValue()) : null;
    }

    public Integer getInt(String key) {
        return getInteger(key);
    }

    public Integer getIntOrNull(String key) {
        return getInteger(key);
    }

    public int getInt(String key, int fallback) {
        Integer value = getInteger(key);
        return value != null ? value : fallback;
    }

    public Long getLong(String key) {
        Number value = getNumberValue(key);
        return value != null ? Long.valueOf(value.longValue()) : null;
    }

    public Float getFloat(String key) {
        Number value = getNumberValue(key);
        return value != null ? Float.valueOf(value.floatValue()) : null;
    }

    public Float getNumber(String key) {
        return getFloat(key);
    }

    /**
     * Only a Boolean or the exact lowercase strings true and false count; TRUE or 1 give null.
     */
    public Boolean getBoolean(String key) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if ("true".equals(value) || "false".equals(value)) {
            return Boolean.valueOf((String) value);
        }
        return null;
    }

    public Boolean getBooleanOrNull(String key) {
        return getBoolean(key);
    }

    public Boolean getBoolean(String key, boolean fallback) {
        Boolean value = getBoolean(key);
        return value != null ? value : fallback;
    }

    @Override
    public String toString() {
        return toJson(this).toString();
    }
}
