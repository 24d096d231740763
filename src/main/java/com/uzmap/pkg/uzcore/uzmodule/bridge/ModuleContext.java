/*
 * Stands for one call from a page. It reads the call's options as a JsonContext and answers by
 * evaluating callback(ret,err) in the web view through TaskScheduler. It also turns the page's
 * path schemes into real paths. A call with no callback name gets no answers, and a final answer
 * clears the callback, so any later success or error call does nothing.
 */
package com.uzmap.pkg.uzcore.uzmodule.bridge;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.evdavex.core.TaskScheduler;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.storage.FileSystem;
import com.uzmap.pkg.uzcore.uzmodule.JsonContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import org.json.JSONObject;

/**
 * A page's call: its options ({@code arg}) and the page function ({@code callback}) that gets the answers.
 */
public class ModuleContext extends JsonContext implements ModuleCallback {

    protected UzWebView webView;
    private String callbackFn;
    /**
     * Once set, replaces the page URL as the base for relative paths.
     */
    private String baseUrl;

    public ModuleContext(JSONObject arg, String callback, UzWebView webView) {
        super(arg);
        this.callbackFn = callback;
        this.webView = webView;
    }

    public static JSONObject parse(String payload) {
        JSONObject json = ParamMap.parse(payload);
        // Callers never get null: a null from ParamMap becomes an empty object.
        return json != null ? json : new JSONObject();
    }

    protected static String callbackOf(JSONObject payload) {
        // A missing or JSON-null callback gives null, which makes every answer a no-op.
        return payload.isNull("callback") ? null : payload.optString("callback");
    }

    public UzWebView getWebView() {
        return webView;
    }

    public Context getContext() {
        // Casts the web view to View, so a UzWebView that is not a View throws ClassCastException
        // here.
        return webView != null ? ((View) webView).getContext() : null;
    }

    public JsonContext getJSONContext() {
        return new JsonContext(json);
    }

    public boolean async() {
        // True when there is no callback to answer, which also holds once a final answer has
        // cleared it.
        return callbackFn == null;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        // With no base URL set, the page's current URL is used; null if neither exists.
        if (baseUrl == null && webView != null) {
            return webView.getPageUrl();
        }
        return baseUrl;
    }

    @Override
    public void success(JSONObject ret, boolean isFinal) {
        answer(ret, null, isFinal);
    }

    /** Any JSON value: an object, an array, a string, a number, a boolean or null. */
    public void success(Object ret, boolean isFinal) {
        // Strings are quoted so they reach the script as string literals; JSON objects, arrays,
        // numbers, booleans and null are printed as JSON text by string concatenation.
        answer(ret instanceof String ? JSONObject.quote((String) ret) : ret, null, isFinal);
    }

    public void error(JSONObject err, boolean isFinal) {
        answer(null, err, isFinal);
    }

    public void error(JSONObject ret, JSONObject err, boolean isFinal) {
        answer(ret, err, isFinal);
    }

    private void answer(Object ret, JSONObject err, boolean isFinal) {
        // The callback is copied before it is cleared, so the final answer itself still goes out.
        final String fn = callbackFn;
        if (fn == null || !(webView instanceof WebView)) {
            return;
        }
        if (isFinal) {
            // Cleared before posting, so later answers find no callback and stop.
            callbackFn = null;
        }
        // e.g. callback cb, ret {"a":1} and err null give cb({"a":1},null);
        final String script = fn + "(" + ret + "," + err + ");";
        final WebView view = (WebView) webView;
        TaskScheduler.post(new Runnable() {

            @Override
            public void run() {
                view.evaluateJavascript(script, null);
            }
        });
    }

    public String makeRealPath(String path) {
        return makeRealPath(path, webView != null ? webView.getWidgetInfo() : null);
    }

    public String makeRealPath(String path, UZWidgetInfo info) {
        if (path == null || path.length() == 0) {
            return path;
        }
        if (path.startsWith("widget://") && info != null) {
            return info.widgetPath() + path.substring(9);
        }
        if (path.startsWith("fs://")) {
            return FileSystem.getInstance().getBoxDir() + path.substring(5);
        }
        if (path.startsWith("cache://") && info != null) {
            return FileSystem.getInstance().getCacheDir(info.id) + path.substring(8);
        }
        String base = getBaseUrl();
        // Absolute paths, other URLs and a missing base pass through unchanged.
        if (path.startsWith("/") || path.contains("://") || base == null) {
            return path;
        }
        // Relative paths resolve against the base's folder: base x/y/page.html with path img/a.png
        // gives x/y/img/a.png.
        return base.substring(0, base.lastIndexOf('/') + 1) + path;
    }
}
