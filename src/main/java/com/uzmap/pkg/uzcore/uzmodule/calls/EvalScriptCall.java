/*
 * Reads the target window name, frame name and script from the payload once, when the call is
 * built.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class EvalScriptCall extends UZModuleContext {

    public final String name;
    public final String frameName;
    public final String script;

    public EvalScriptCall(String payload, UzWebView webView) {
        super(payload, webView);
        name = optString("name", null);
        frameName = optString("frameName", null);
        script = optString("script", null);
    }

    public boolean isCancelled() {
        // A missing script and an empty one both count as cancelled.
        return script == null || script.length() == 0;
    }
}
