/*
 * Reads key and value from the payload once, when the call is built; value stays an untyped
 * Object.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class KeyValueCall extends UZModuleContext {

    public final String key;
    public final Object value;

    public KeyValueCall(String payload, UzWebView webView) {
        super(payload, webView);
        key = optString("key");
        value = opt("value");
    }
}
