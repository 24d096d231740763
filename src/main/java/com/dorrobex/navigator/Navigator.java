/*
 * Turns a tap on this flex layout into a navigation request sent through the host bridge. Setters
 * fill the fields, the click listener installed in the constructor calls dispatchTap, and
 * dispatchTap picks a request from target and openType. With target "self", openType chooses a
 * page action: navigate, switch tab, relaunch, redirect or go back. Any other target either exits
 * or opens a separate app through openTarget. Each request is a ScriptObject whose "arg" entry
 * holds the parameters, passed to invoke together with a numeric code.
 */
package com.dorrobex.navigator;

import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.ui.flex.FlexLayout;
import com.evdavex.io.StringUtils;

public class Navigator extends FlexLayout {
    private String target;
    private String url;
    private String openType;
    private int delta;
    private String appId;
    private String path;
    private Object appParam;
    private String version;
    /**
     * openTarget reports to this listener only when it is non-null.
     */
    private NavigatorListener listener;
    String tag;
    boolean flag;
    long hoverStartTime;
    long hoverStayTime;
    /**
     * Set through setShortLink; when non-empty, openTarget sends it as uri and skips appId and
     * path.
     */
    private String uri;

    // Currently passes the value through unchanged.
    private String resolveUrl(String url) {
        return url;
    }

    public Navigator(AppContext host) {
        super(host);
        // These defaults make a bare tap push url within the current app, and delta 1 makes
        // navigateBack go back without sending a delta.
        this.target = "self";
        this.openType = "navigate";
        this.version = "release";
        this.delta = 1;
        this.hoverStartTime = 50L;
        this.hoverStayTime = 600L;
        attachClickListener();
    }

    private void attachClickListener() {
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dispatchTap();
            }
        });
    }

    private void dispatchTap() {
        // A null target also takes this branch, since only the exact string "self" counts as
        // in-app.
        if (!"self".equals(target)) {

            if ("exit".equals(openType)) {
                this.exit();
            } else {
                this.openTarget();
            }
            return;
        }

        // An openType that matches no case makes the tap do nothing.
        switch (openType) {
            case "navigate":
                this.navigateTo();
                break;
            case "switchTab":
                this.switchTab();
                break;
            case "reLaunch":
                this.reLaunch();
                break;
            case "redirect":
                this.redirect();
                break;
            case "navigateBack":
                this.navigateBack();
                break;
        }
    }

    private void navigateTo() {
        ScriptObject d = new ScriptObject();
        ScriptObject p = new ScriptObject();
        if (!p.has("navigationBar")) {
            p.put("navigationBar", new ScriptObject());
        }

        p.put("url", url);
        p.put("navigateToOpen", true);
        d.put("arg", p);
        this.getHost().getBridge().invoke(112, d);
    }

    private void navigateBack() {
        ScriptObject d = new ScriptObject();
        ScriptObject p = new ScriptObject();
        ScriptObject an = new ScriptObject();
        an.put("type", "none");
        p.put("animation", an);
        // delta is sent only above 1, so the default of 1, zero or negative values leave the key
        // out.
        if (this.delta > 1) {
            p.put("delta", Integer.valueOf(this.delta));
        }
        d.put("arg", p);
        this.getHost().getBridge().invoke(12, d);
    }

    private void switchTab() {
        ScriptObject d = new ScriptObject();
        ScriptObject p = new ScriptObject();
        p.put("url", url);
        d.put("arg", p);
        this.getHost().getBridge().invoke(114, d);
    }

    private void reLaunch() {
        ScriptObject d = new ScriptObject();
        ScriptObject p = new ScriptObject();
        ScriptObject an = new ScriptObject();
        an.put("type", "none");
        p.put("animation", an);
        p.put("name", "root");
        d.put("arg", p);
        this.getHost().getBridge().invoke(126, d);
    }

    private void redirect() {
        // Opens url, then posts navigateBack to the host to run 500 ms later; delta is read at
        // that moment, so a delta set in between changes how far it goes back.
        this.navigateTo();
        this.getHost().postDelayed(new Runnable() {
            public void run() {
                Navigator.this.navigateBack();
            }
        }, 500L);
    }

    private void openTarget() {
        ScriptObject d = new ScriptObject();
        ScriptObject p = new ScriptObject();
        // Only "navigate" fills parameters; any other openType, apart from "exit" which is handled
        // earlier, sends an empty arg.
        if ("navigate".equals(this.openType)) {
            if (this.appParam != null) {
                p.put("appParam", this.appParam);
            }

            if (!StringUtils.isEmpty(version)) {
                p.put("version", version);
            }

            // A short link takes priority: when uri is non-empty, appId and path are not sent;
            // otherwise appId goes as androidPkg and path as uri, each only if non-empty.
            if (!StringUtils.isEmpty(this.uri)) {
                p.put("uri", this.resolveUrl(uri));
            } else {
                if (!StringUtils.isEmpty(appId)) {
                    p.put("androidPkg", this.resolveUrl(appId));
                }

                if (!StringUtils.isEmpty(path)) {
                    p.put("uri", this.resolveUrl(path));
                }
            }
        }

        d.put("arg", p);
        Object r = this.getHost().getBridge().invoke(3, d);
        if (this.listener != null) {
            // Only a result whose string form is exactly "t" counts as success; null or any other
            // value reports false.
            if (r != null && "t".equals(r.toString())) {
                this.listener.onOpenResult(true);
            } else {
                this.listener.onOpenResult(false);
            }

            // onOpenFinished follows onOpenResult 500 ms later on the host and reads the listener
            // field at the time it runs.
            this.getHost().postDelayed(new Runnable() {
                public void run() {
                    listener.onOpenFinished();
                }
            }, 500L);
        }
    }

    private void exit() {
        ScriptObject d = new ScriptObject();
        ScriptObject p = new ScriptObject();
        p.put("silent", true);
        d.put("arg", p);
        this.getHost().getBridge().invoke(5, d);
    }

    NavigatorListener getListener() {
        return this.listener;
    }

    public String toString() {
        return "[navigator]";
    }

    void setTarget(String target) {
        this.target = target;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setOpenType(String openType) {
        this.openType = openType;
    }

    void setDelta(int delta) {
        this.delta = delta;
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setPath(String path) {
        this.path = path;
    }

    void setExtraData(Object appParam) {
        this.appParam = appParam;
    }

    void setVersion(String version) {
        this.version = version;
    }

    void setShortLink(String shortLink) {
        this.uri = shortLink;
    }

    void setHoverClass(String hoverClass) {
        this.tag = hoverClass;
    }

    void setHoverStopPropagation(boolean stopPropagation) {
        this.flag = stopPropagation;
    }

    void setHoverStartTime(long hoverStartTime) {
        this.hoverStartTime = hoverStartTime;
    }

    void setHoverStayTime(long hoverStayTime) {
        this.hoverStayTime = hoverStayTime;
    }

    void setListener(NavigatorListener listener) {
        this.listener = listener;
    }
}
