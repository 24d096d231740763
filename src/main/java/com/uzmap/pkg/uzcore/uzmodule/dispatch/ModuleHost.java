/*
 * Each host joins a static list when built and leaves it on release, so the static
 * activity-result, pause and resume methods reach every live page. Pause and resume go to the web
 * view, whose listener this host becomes, and come back through onPause and onResume as the page's
 * pause and resume callbacks. The rest forwards to the page's Activity, the web view or the
 * dispatcher. reset frees only the dispatcher; release also drops the host and marks it inactive.
 */
package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.evdavex.core.TaskScheduler;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.host.FrameBridge;
import com.uzmap.pkg.uzcore.storage.FileSystem;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.bridge.ModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner of a web view's ModuleDispatcher: what the dispatcher needs of the page's Activity, and the page's
 * listener for the Activity's pause and resume.
 */
public class ModuleHost implements FrameBridge {

    /**
     * Holds a host from construction until release; a host never released stays reachable here.
     */
    private static final List<ModuleHost> hosts = new ArrayList<ModuleHost>();

    private final UzWebView webView;
    private final ModuleDispatcher dispatcher;
    private boolean active = true;

    public ModuleHost(UzWebView webView, boolean debug, String appId) {
        this.webView = webView;
        dispatcher = new ModuleDispatcher(webView, this);
        // The dispatcher caches only outside debug, in the app's cache folder from FileSystem.
        dispatcher.setCacheParams(!debug, FileSystem.getInstance().getCacheDir(appId));
        hosts.add(this);
        webView.setListener(this);
    }

    /** An Activity's result goes to each page's dispatcher; the one whose call started the activity answers it. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A copy is walked so that a host released during the loop cannot disturb the iteration.
        for (ModuleHost host : new ArrayList<ModuleHost>(hosts)) {
            host.dispatcher.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /** The Activity's pause goes to each page, which hands it to its listener. */
    public static void notifyPause() {
        for (ModuleHost host : new ArrayList<ModuleHost>(hosts)) {
            host.webView.notifyPause();
        }
    }

    public static void notifyResume() {
        for (ModuleHost host : new ArrayList<ModuleHost>(hosts)) {
            host.webView.notifyResume();
        }
    }

    @Override
    public void onPause() {
        webView.dispatchCallback("pause", null);
    }

    @Override
    public void onResume() {
        webView.dispatchCallback("resume", null);
    }

    @Override
    public void dispatch(ScriptEvent event, boolean multi) {
        webView.getController().dispatchEvent(event);
    }

    public Context context() {
        // Assumes the UzWebView is an Android View and uses the context it was created with.
        return ((View) webView).getContext();
    }

    public void runOnUiThread(Runnable runnable) {
        TaskScheduler.runOnUiThread(runnable);
    }

    public String getSecureValue(String key) {
        return webView.getPageInfo().getPreference(key);
    }

    public String makeRealPath(String path) {
        // A throwaway ModuleContext on this web view is built only for its path resolution.
        return new ModuleContext(null, null, webView).makeRealPath(path);
    }

    public void startActivity(Intent intent) {
        context().startActivity(intent);
    }

    public boolean isActive() {
        return active;
    }

    public UZWidgetInfo getWidgetInfo() {
        return webView.getWidgetInfo();
    }

    public boolean inImmerseState() {
        Context context = context();
        if (!(context instanceof Activity)) {
            return false;
        }
        // Either translucent status or fullscreen is enough: flags with only FLAG_FULLSCREEN give
        // true; a non-Activity context is never immersive.
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN)) != 0;
    }

    public ModuleResult dispatchAction(int code, String payload) {
        return dispatcher.dispatchAction(code, payload);
    }

    public String getSystemInfo(int code) {
        return dispatcher.getSystemInfo(code);
    }

    public void reset() {
        dispatcher.release();
    }

    public void release() {
        // active goes false before the dispatcher is freed, so isActive already reports false
        // during release.
        active = false;
        hosts.remove(this);
        dispatcher.release();
    }
}
