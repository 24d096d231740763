/*
 * Reads a frame's display options from its JSON call data into public fields at construction, and
 * reads a few other keys on demand with a default the caller gives. Both constructors hand the
 * payload to WindowCall before init runs, because init reads through WindowCall's opt methods.
 */
package com.uzmap.pkg.uzcore.uzmodule.options;

import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.calls.WindowCall;

import org.json.JSONObject;

/**
 * Options of a frame: a web view laid over a window or a native page.
 */
public class PageOptions extends WindowCall {

    public FrameCallback callback;
    public int overScrollMode;
    public boolean transparent;
    public float opacity;
    public boolean bounces;
    public int hideDelay;
    public boolean mask;
    public boolean fullscreen;

    public PageOptions(JSONObject options) {
        super(options);
        init();
    }

    protected PageOptions(JSONObject payload, UzWebView webView) {
        super(payload, webView, false);
        init();
    }

    private void init() {
        // cacheEnabled is an inherited field; WindowController.load reads it to choose the web
        // view's cache mode.
        cacheEnabled = optBoolean("cacheEnabled");
        overScrollMode = optInt("overScrollMode");
        transparent = optBoolean("transparent");
        // A missing opacity falls back to 1d, which is then narrowed to float.
        opacity = (float) optDouble("opacity", 1d);
        bounces = optBoolean("bounces");
        hideDelay = optInt("hideDelay");
        mask = optBoolean("mask");
        fullscreen = optBoolean("fullscreen");
    }

    /**
     * These getters read their key on each call instead of storing it, so the fallback is whatever
     * the caller passes.
     */
    public boolean getFlag(boolean defaultFlag) {
        return optBoolean("flag", defaultFlag);
    }

    public boolean getHScroll(boolean defaultValue) {
        return optBoolean("hScrollBarEnabled", defaultValue);
    }

    public boolean getVScroll(boolean defaultValue) {
        return optBoolean("vScrollBarEnabled", defaultValue);
    }

    public String getPath(String defaultPath) {
        return optString("path", defaultPath);
    }

    public boolean isHidden() {
        return optBoolean("hidden");
    }
}
