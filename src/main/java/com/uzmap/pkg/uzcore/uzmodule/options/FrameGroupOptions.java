package com.uzmap.pkg.uzcore.uzmodule.options;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.calls.WindowCall;

import org.json.JSONObject;

/**
 * Options of a frame group: a row of frames shown one at a time.
 */
public class FrameGroupOptions extends WindowCall {

    /**
     * Index of the frame to show. Both constructors read it from "index".
     */
    public int index;

    public FrameGroupOptions(JSONObject options) {
        super(options);
        index = optInt("index");
    }

    protected FrameGroupOptions(JSONObject payload, UzWebView webView) {
        // Binds these options to the calling web view and passes false as WindowCall's third
        // argument.
        super(payload, webView, false);
        index = optInt("index");
    }
}
