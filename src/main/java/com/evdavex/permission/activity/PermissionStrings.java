/*
 * Converts permission names between arrays and lists.
 */
package com.evdavex.permission.activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionStrings {

    /**
     * Copies into an ArrayList so the result can grow or shrink, unlike the fixed-size view that
     * Arrays.asList returns.
     */
    public static List<String> toList(String... permissions) {
        return new ArrayList<String>(Arrays.asList(permissions));
    }

    public static String[] toArray(List<String> permissions) {
        return permissions.toArray(new String[permissions.size()]);
    }
}
