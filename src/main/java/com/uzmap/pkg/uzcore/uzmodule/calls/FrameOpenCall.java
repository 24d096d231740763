/*
 * Parses the payload text into JSON and hands it with the web view to PageOptions.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.options.PageOptions;

public class FrameOpenCall extends PageOptions {

    public FrameOpenCall(String payload, UzWebView webView) {
        super(parse(payload), webView);
    }
}
