/*
 * Every constructor ends in init, which reads name, url, data and allowWhenLocked from the payload
 * once. prepare or applySettings later turns url into a real path, and notifyFrameChanged reports
 * frame visibility back on the same open call.
 */
package com.uzmap.pkg.uzcore.uzmodule.calls;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import org.json.JSONObject;

/**
 * Options of a window or frame a page opens (name, url, data, background), and the call that asked for it.
 */
public class WindowCall extends UZModuleContext {

    /**
     * Shared by every WindowCall and never reset, so names keep counting up for the life of the
     * process.
     */
    private static int counter;

    public String name;
    public String url;
    public String data;
    public boolean allowWhenLocked;
    public boolean cacheEnabled;
    protected String defaultBackButtonTitle;

    public WindowCall(String payload, UzWebView webView, boolean forClose) {
        this(parse(payload), webView, forClose);
    }

    public WindowCall(JSONObject payload, UzWebView webView, boolean forClose) {
        super(payload, webView);
        init();
    }

    protected WindowCall(JSONObject arg) {
        super(arg, null, null);
        init();
    }

    private void init() {
        name = optString("name", null);
        url = optString("url", null);
        data = optString("data", null);
        allowWhenLocked = optBoolean("allowWhenLocked");
    }

    public static String defaultName() {
        // Post-increment: the first call gives win_0, the next win_1.
        return "win_" + (counter++);
    }

    public void prepare(boolean cacheEnabled, String cacheDir, UZWidgetInfo info) {
        this.cacheEnabled = cacheEnabled;
        url = makeRealPath(url, info);
    }

    public void applySettings(String baseDir, String version, String buildId) {
        if (url != null && url.startsWith("widget://")) {
            url = baseDir + url.substring(9);
        }
        url = makeRealPath(url);
    }

    public boolean hasBackground() {
        // Check this before createBackground, which parses bgColor without looking whether it is
        // set.
        return !isNull("bgColor");
    }

    public Drawable createBackground(AppSettings settings) {
        return new ColorDrawable(StringUtils.parseColor(optString("bgColor")));
    }

    public UzWebView getJsBridge() {
        return webView;
    }

    public void setJsBridge(UzWebView bridge) {
        webView = bridge;
    }

    public void notifyFrameChanged(boolean visible, String name, UZWidgetInfo caller) {
        try {
            // false keeps the callback open so each later visibility change reaches the same call.
            success(new JSONObject().put("name", name).put("visible", visible), false);
        } catch (Exception e) {
        }
    }
}
