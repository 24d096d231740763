/*
 * A ModuleEvent built from a page's payload and web view, with nothing added.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.event.ModuleEvent;

public class ModuleListener extends ModuleEvent {

    public ModuleListener(String payload, UzWebView webView) {
        super(payload, webView);
    }
}
