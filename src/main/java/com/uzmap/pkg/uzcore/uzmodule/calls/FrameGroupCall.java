/*
 * Parses the payload text into JSON and hands it with the web view to FrameGroupOptions.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.options.FrameGroupOptions;

public class FrameGroupCall extends FrameGroupOptions {

    public FrameGroupCall(String payload, UzWebView webView) {
        super(parse(payload), webView);
    }
}
