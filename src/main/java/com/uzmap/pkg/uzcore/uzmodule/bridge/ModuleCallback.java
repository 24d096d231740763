/*
 * Takes a JSON result and a flag that marks it as the last one.
 */
package com.uzmap.pkg.uzcore.uzmodule.bridge;

import org.json.JSONObject;

public interface ModuleCallback {

    void success(JSONObject ret, boolean isFinal);
}
