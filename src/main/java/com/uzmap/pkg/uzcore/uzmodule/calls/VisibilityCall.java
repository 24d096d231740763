/*
 * Wraps a page's visibility call payload and web view with no added fields or behaviour.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class VisibilityCall extends UZModuleContext {

    public VisibilityCall(String payload, UzWebView webView) {
        super(payload, webView);
    }
}
