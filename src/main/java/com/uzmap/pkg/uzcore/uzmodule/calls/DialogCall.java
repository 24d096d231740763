/*
 * Carries a page's dialog call with the kind of dialog it asks for, stored as given without a
 * range check.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class DialogCall extends UZModuleContext {

    /** 0 alert, 1 confirm, 2 prompt */
    public final int type;

    public DialogCall(String payload, UzWebView webView, int type) {
        super(payload, webView);
        this.type = type;
    }
}
