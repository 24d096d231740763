/*
 * Wraps a page's call payload and web view, adding nothing to UZModuleContext.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class BasicCall extends UZModuleContext {

    public BasicCall(String payload, UzWebView webView) {
        super(payload, webView);
    }
}
