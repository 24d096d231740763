package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.ResultCallback;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/** A call that shows or hides with an animation, and is answered when it ends. */
public class AnimationCall extends UZModuleContext implements ResultCallback {

    /**
     * The call answers the same way whether it hides or shows.
     */
    public AnimationCall(String payload, UzWebView webView, boolean hide) {
        super(payload, webView);
    }

    /**
     * The call itself is the ResultCallback the animation reports to.
     */
    public ResultCallback getAnimation() {
        return this;
    }

    @Override
    public void onResult(boolean done) {
        try {
            // One final answer {"status": done}; nothing reaches the page after it.
            success(new JSONObject().put("status", done), true);
        } catch (Exception e) {
        }
    }
}
