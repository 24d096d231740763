/*
 * Carries a named script event: name is read once from the payload, while type is left open for
 * callers to set.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class ScriptEvent extends UZModuleContext {

    public int type;
    public final String name;

    public ScriptEvent(String payload, UzWebView webView) {
        super(payload, webView);
        name = optString("name");
    }
}
