/*
 * A WindowCall built with the close flag fixed to false.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;

public class FrameWindowCall extends WindowCall {

    public FrameWindowCall(String payload, UzWebView webView) {
        super(payload, webView, false);
    }
}
