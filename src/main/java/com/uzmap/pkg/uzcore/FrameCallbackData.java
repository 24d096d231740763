package com.uzmap.pkg.uzcore;

import android.webkit.JavascriptInterface;

import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.dispatch.ModuleHost;

/**
 * The JavaScript interface object of a web view: page calls go to its ModuleHost's dispatcher.
 */
public class FrameCallbackData {

    private final ModuleHost host;

    public FrameCallbackData(ModuleHost host) {
        this.host = host;
    }

    @JavascriptInterface
    public String dispatchAction(int code, String payload) {
        // A null result reaches the page as null; any other result goes back in its quoted form.
        ModuleResult result = host.dispatchAction(code, payload);
        return result != null ? result.quote() : null;
    }

    @JavascriptInterface
    public String getSystemInfo(int code) {
        return host.getSystemInfo(code);
    }
}
