/*
 * Reports an http call's progress and outcome back to the page. Progress goes out as state 0 with
 * the percent and leaves the callback open; onFinish answers once more and closes it, through
 * success or error according to the result.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.request.HttpResult;

import org.json.JSONObject;

/** A page's http request or download; answers with the status and body, or the saved file. */
public class HttpCall extends UZModuleContext {

    public HttpCall(String payload, UzWebView webView) {
        super(payload, webView);
    }

    public void onProgress(double percent) {
        try {
            success(new JSONObject().put("state", 0).put("percent", percent), false);
        } catch (Exception e) {
        }
    }

    public void onFinish(HttpResult result, String savePath) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("statusCode", result.statusCode);
            // A failed download takes the body branch, so the page sees what the server sent
            // instead of a path.
            if (savePath != null && result.success()) {
                ret.put("state", 1).put("percent", 100).put("savePath", savePath);
            } else {
                ret.put("body", result.data);
                if (result.headers != null) {
                    ret.put("headers", new JSONObject(result.headers));
                }
            }
        } catch (Exception e) {
        }
        if (result.success()) {
            success(ret, true);
        } else {
            error(ret, true);
        }
    }
}
