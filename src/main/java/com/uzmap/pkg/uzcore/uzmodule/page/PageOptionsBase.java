/*
 * Makes WindowCall's three-argument constructor public, passing the caller's forClose flag
 * straight through.
 */
package com.uzmap.pkg.uzcore.uzmodule.page;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.calls.WindowCall;

import org.json.JSONObject;

public class PageOptionsBase extends WindowCall {

    public PageOptionsBase(JSONObject payload, UzWebView webView, boolean forClose) {
        super(payload, webView, forClose);
    }
}
