package com.evdavex.core.permission;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Whether each permission key is granted, and whether the user said "never ask again". */
public class PermissionResult {

    private final Map<String, Boolean> granted = new HashMap<String, Boolean>();

    /**
     * Set by finish() when a missing permission can no longer be asked for.
     */
    boolean neverAsk;

    void put(String key, boolean isGranted) {
        granted.put(key, isGranted);
    }

    boolean isGranted(String key) {
        // A key never put reads as not granted.
        return Boolean.TRUE.equals(granted.get(key));
    }

    public boolean isNeverAsk() {
        return neverAsk;
    }

    /** [{name, granted}] for the keys given. */
    public JSONArray toJson(List<String> keys) {
        JSONArray list = new JSONArray();
        try {
            // Keys absent from the map come out with granted false. On a JSONException the list
            // keeps the entries added before it.
            for (String key : keys) {
                list.put(new JSONObject().put("name", key).put("granted", isGranted(key)));
            }
        } catch (JSONException e) {
        }
        return list;
    }
}
