/*
 * Wraps a page's window-frame call payload and web view with no added fields or behaviour.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class WindowFrameCall extends UZModuleContext {

    public WindowFrameCall(String payload, UzWebView webView) {
        super(payload, webView);
    }
}
