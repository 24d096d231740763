/*
 * A script-evaluation call under another name; it reads the same fields.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;

public class FrameAction extends EvalScriptCall {

    public FrameAction(String payload, UzWebView webView) {
        super(payload, webView);
    }
}
