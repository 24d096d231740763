package com.evdavex.common.script;

import com.dorrobex.core.script.AsyncLoader;

// The page helper script $api.js, read from the app's assets (dist/$api.js); null when the app ships none.
public class ApiScript {

    public static String getContent() {
        // Any failure to load also yields null, not only a missing file.
        try {
            return AsyncLoader.load("dist/$api.js");
        } catch (Exception e) {
            return null;
        }
    }
}
