/*
 * Builds a ModuleContext from a call payload: its arg object becomes the options, and its callback
 * string names the function that gets the answers.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.bridge.ModuleContext;

import org.json.JSONObject;

public class UZModuleContext extends ModuleContext {

    public UZModuleContext(String payload, UzWebView webView) {
        // If ParamMap gives null, parse falls back to an empty object, so the call has no options
        // and no callback.
        this(parse(payload), webView);
    }

    public UZModuleContext(JSONObject payload, UzWebView webView) {
        super(payload.optJSONObject("arg"), callbackOf(payload), webView);
    }

    protected UZModuleContext(JSONObject arg, String callback, UzWebView webView) {
        super(arg, callback, webView);
    }
}
