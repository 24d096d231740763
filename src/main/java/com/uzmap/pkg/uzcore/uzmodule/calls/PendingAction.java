package com.uzmap.pkg.uzcore.uzmodule.calls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/** The data the Activity was started with, waiting for a page to take it. */
public class PendingAction extends UZModuleContext {

    private final Intent intent;

    public PendingAction(String payload, UzWebView webView) {
        super(payload, webView);
        Context context = getContext();
        // Only an Activity has a launch intent; in any other context nothing is pending.
        intent = context instanceof Activity ? ((Activity) context).getIntent() : null;
    }

    public boolean isReady() {
        return intent != null && intent.getData() != null;
    }

    /** true when the call has no callback to take the data: it stays pending */
    public boolean tryHandle() {
        return async();
    }

    /**
     * Call only after isReady, since intent must be non-null.
     */
    public void perform() {
        try {
            success(new JSONObject().put("data", intent.getDataString()), true);
        } catch (Exception e) {
        }
        // Clearing the data makes isReady false, so the same launch data is delivered once.
        intent.setData(null);
    }
}
