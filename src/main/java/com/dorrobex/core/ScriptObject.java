/*
 * Holds a JSON-style key/value map and converts between plain Java structures and nested
 * ScriptObjects. Wrapping through wrap, fromMap and wrapValue turns nested Maps into ScriptObjects
 * and rebuilds lists element by element. Unwrapping through unwrap, toRawObject and toMap walks
 * back down to HashMaps and new lists, which toJson then hands to org.json. Typed reads such as
 * getList, getObject and getByPath sit on the inherited values map, while deepCopy and copyShell
 * carry the separate json string over to the new object.
 */
package com.dorrobex.core;

import com.dorrobex.component.api.PageRequest;
import com.dorrobex.runtime.script.ArrayUtils;
import com.dorrobex.background.ContentParser;
import com.evdavex.common.json.JsonException;
import com.evdavex.common.json.JsonMap;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScriptObject extends JsonMap implements PageRequest {

    /**
     * Raw text kept beside the map; it is set only through setJson and is never derived from the
     * entries.
     */
    private String json;

    public ScriptObject() {
    }

    public ScriptObject(ScriptObject scriptObject) {
        this(scriptObject.getMap());
    }

    public ScriptObject(String source) throws JsonException {
        super(source);
    }

    public ScriptObject(Map map) {
        super(map);
    }

    /**
     * An existing ScriptObject comes back as is and a Map is converted through fromMap. Anything
     * else, a List included, is stored as the original value under "js_parameters" in a new
     * object, and null yields an empty object.
     */
    public static ScriptObject wrap(Object any) {
        if (any instanceof ScriptObject) {
            return (ScriptObject) any;
        }
        Object wrapped = wrapValue(any);
        if (wrapped instanceof ScriptObject) {
            return (ScriptObject) wrapped;
        }
        ScriptObject ret = new ScriptObject();
        if (any != null) {
            ret.putValue("js_parameters", any);
        }
        return ret;
    }

    private IllegalStateException typeMismatch(Class<?> type) {
        return new IllegalStateException(MessageFormat.format("Collection element is not an instance of {0}", type.getSimpleName()));
    }

    public static List<Object> unwrapList(List<Object> subList) {
        List<Object> ret = new ArrayList<Object>(subList.size());
        for (Object object : subList) {
            ret.add(unwrap(object));
        }
        return ret;
    }

    // Entries of any other target type are skipped.
    @SuppressWarnings("unchecked")
    private <T> List<T> convertNumbers(List<T> subList, Class<T> type) {
        // Each Number is re-boxed through its narrowing accessor, so values can truncate or wrap:
        // read as Integer, 2.5 becomes 2, and read as Byte, 300 becomes 44. Any non-Number entry,
        // null included, aborts the whole conversion.
        List<T> numbers = (List<T>) newList();
        for (T object : subList) {
            if (object instanceof Number) {
                Number number = (Number) object;
                if (type == Integer.class) {
                    object = (T) Integer.valueOf(number.intValue());
                } else if (type == Float.class) {
                    object = (T) Float.valueOf(number.floatValue());
                } else if (type == Double.class) {
                    object = (T) Double.valueOf(number.doubleValue());
                } else if (type == Long.class) {
                    object = (T) Long.valueOf(number.longValue());
                } else if (type == Short.class) {
                    object = (T) Short.valueOf(number.shortValue());
                } else if (type == Byte.class) {
                    object = (T) Byte.valueOf(number.byteValue());
                } else {
                    continue;
                }
                numbers.add(object);
            } else {
                throw new IllegalStateException("List entry is not of type Number.");
            }

        }
        return numbers;
    }

    /**
     * Null entries are ignored and a null collection counts as a match, so only a non-null element
     * of another type makes this false.
     */
    private boolean allInstanceOf(Collection<?> subList, Class<?> type) {
        boolean allInstanceOfType = true;
        if (subList != null) {
            for (Object object : subList) {
                if (object != null && !type.isInstance(object)) {
                    allInstanceOfType = false;
                    break;
                }
            }
        }
        return allInstanceOfType;
    }

    /**
     * A JsonException from putOpt is swallowed and the object is returned anyway.
     */
    public static ScriptObject of(String s, Object object) {
        ScriptObject scriptObject = new ScriptObject();
        try {
            scriptObject.putOpt(s, object);
        } catch (JsonException e) {
        }
        return scriptObject;
    }

    /**
     * Every key is cast to String, so a non-String key throws ClassCastException. Values that
     * ArrayUtils.isEmpty reports as empty are dropped, and nested maps and lists are wrapped
     * recursively.
     */
    public static ScriptObject fromMap(Map map) {
        ScriptObject ret = new ScriptObject();
        for (Object object : map.entrySet()) {
            Map.Entry entry = (Map.Entry) object;
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (ArrayUtils.isEmpty(value)) {
                continue;
            }

            ret.putValue(key, wrapValue(value));
        }
        return ret;
    }

    /**
     * Inverse of wrapValue; any value that is neither a ScriptObject nor a List, null included, is
     * returned unchanged.
     */
    public static Object unwrap(Object object) {
        if (object instanceof ScriptObject) {
            return toRawObject((ScriptObject) object);
        }
        if (object instanceof List) {
            return unwrapList((List) object);
        }
        return object;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> wrapList(List<Object> list) {
        List<Object> ret = (List<Object>) newSizedList(list.size());
        for (Object object : list) {
            ret.add(wrapValue(object));
        }
        return ret;
    }

    /**
     * unwrap of a non-null ScriptObject always yields a HashMap, so the empty-map branch is
     * reached only for a null argument.
     */
    public static Map toMap(ScriptObject scriptObject) {
        Object object = unwrap(scriptObject);
        if (object instanceof Map) {
            return (Map) object;
        } else {
            return new HashMap();
        }
    }

    /**
     * Builds a fresh HashMap, unwrapping each value so nested ScriptObjects and lists become
     * HashMaps and plain lists.
     */
    public static Object toRawObject(ScriptObject scriptObject) {
        Map ret = new HashMap();
        for (Object o : scriptObject.values.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            ret.put(entry.getKey(), unwrap(entry.getValue()));
        }
        return ret;
    }

    private static Object wrapValue(Object object) {
        if (object instanceof Map) {
            return fromMap((Map) object);
        }
        if (object instanceof List) {
            return wrapList((List) object);
        }
        return object;
    }

    public static Map toHashMap(ScriptObject scriptObject) {
        Map ret = new HashMap();
        for (Object o : scriptObject.values.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            ret.put(entry.getKey(), unwrap(entry.getValue()));
        }
        return ret;
    }

    public static ScriptObject parse(String responseBody) throws JsonException {
        return new ScriptObject(responseBody);
    }

    public String getJson() {
        return json;
    }

    /**
     * Returns null for a missing key, and the stored list itself when type is null or every
     * non-null element already has that type. Otherwise a Number type yields a converted new list,
     * e.g. [1, 2.5] read as Integer gives [1, 2], and any other type throws.
     */
    public <T> List<T> getList(String key, Class<T> type) {
        List<T> list = (List) getValue(key);

        if (list == null)
            return null;

        if (!List.class.isInstance(list)) {
            throw new IllegalStateException(MessageFormat.format("Attribute ''{0}'' is not an instance of {1} but of {2}", key, List.class.getName(), list.getClass().getName()));
        }
        if (type == null) {
            return list;
        }
        boolean allInstanceOfType = allInstanceOf((Collection<?>) list, type);

        if (!allInstanceOfType) {
            if (Number.class.isAssignableFrom(type)) {
                list = convertNumbers(list, type);
            } else {
                throw typeMismatch(type);
            }
        }

        return list;
    }

    /**
     * Keys already present here are overwritten; a null argument is ignored.
     */
    public void merge(ScriptObject another) {
        if (another != null)
            putEntries(another.values);
    }

    public void setJson(String json) {
        this.json = json;
    }

    public final void putValue(String key, Object v) {
        try {
            put(key, v);
        } catch (JsonException e) {
            e.printStackTrace();
        }
    }

    public void putEntries(Map<String, Object> entries) {
        values.putAll(entries);
    }

    // Resolves a dot-separated path through nested objects.
    public <T> T getByPath(String attributePath) {
        if (!attributePath.contains(".")) {
            return getValue(attributePath);
        }
        // For "a.b.c" the loop resolves a and then b as nested objects and returns the raw value
        // of c; a missing or non-object step gives null. split drops trailing empty parts, so "a."
        // yields one element, the loop never runs and null comes back even when a exists.
        String[] pathElements = attributePath.split("\\.");
        int elements = pathElements.length;
        int i = 1;
        ScriptObject scriptObject = getObject(pathElements[0]);
        if (scriptObject != null) {
            while (i < elements) {
                String name = pathElements[i];
                if (i == elements - 1) {
                    return scriptObject != null ? (T) scriptObject.opt(name) : null;
                }
                scriptObject = scriptObject != null ? scriptObject.getObject(name) : null;
                i += 1;
            }
        }
        return null;
    }

    public boolean isOk() {
        return getStatus() == 0;
    }

    /**
     * A non-object value under the key gives null just like a missing key.
     */
    public ScriptObject getObject(String key) {
        Object object = opt(key);
        return object instanceof ScriptObject ? (ScriptObject) object : null;
    }

    public Map<String, Object> getMap() {
        return values;
    }

    /**
     * Returns a new ScriptObject from deepCopy instead of calling super.clone, so the copy is
     * exactly a ScriptObject even when called on a subclass.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    public <T> T getValue(String key) {
        return (T) opt(key);
    }

    @Override
    public final String toJsonString() {
        return toString();
    }

    /**
     * Any failure, including a value that is not a ScriptObject, is rethrown as
     * IllegalStateException naming the key.
     */
    public ContentParser getFont(String key) {
        try {
            return ContentParser.parse((ScriptObject) getValue(key));

        } catch (Exception e) {
            throw new IllegalStateException("Could not create Font from " + key, e);
        }
    }

    @Override
    public JSONObject toJson() {
        Map stringObjectMap = toMap(this);
        return new JSONObject(stringObjectMap);
    }

    /**
     * Requires the exact ScriptObject class, so subclass instances never compare equal, and
     * compares only the entry maps, ignoring the json string.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || other.getClass() != ScriptObject.class) {
            return false;
        }
        ScriptObject that = (ScriptObject) other;
        return this.values.equals(that.values);
    }

    /**
     * Keeps only the json string and leaves the entries empty.
     */
    public ScriptObject copyShell() {
        ScriptObject ret = new ScriptObject();
        ret.setJson(getJson());
        return ret;
    }

    /**
     * The json string is copied first, then the entries through merge.
     */
    public ScriptObject deepCopy() {
        ScriptObject ret = new ScriptObject();
        ret.setJson(getJson());
        ret.merge(this);
        return ret;
    }

    /**
     * A null key reports false instead of reaching the map.
     */
    public boolean hasKey(String key) {
        if (key != null) {
            return values.containsKey(key);
        }
        return false;
    }

    public ScriptObject getObjectOrNull(String key) {
        Object object = opt(key);
        return object instanceof ScriptObject ? (ScriptObject) object : null;
    }
}
