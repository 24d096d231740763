/*
 * Binds a UzWebView to the native side. init builds a ModuleHost and registers it, wrapped in
 * FrameCallbackData, as the page's api object; release removes it again. invoke calls a module
 * method by class and method name through reflection. resolve passes paths to the host, and
 * execute posts scripts through TaskScheduler.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.webkit.WebView;

import com.evdavex.core.TaskScheduler;
import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.dispatch.ModuleHost;

/**
 * Joins a web view to the native side: the "api" JavaScript interface object and its ModuleHost.
 */
public class ModuleLoader {

    public static final String INTERFACE_NAME = "api";

    private final UzWebView webView;
    private ModuleHost host;

    public ModuleLoader(UzWebView webView) {
        this.webView = webView;
    }

    public void init(boolean debug, String appId) {
        // init must run before resolve, which would otherwise call a null host.
        host = new ModuleHost(webView, debug, appId);
        webView.addInterface(new FrameCallbackData(host), INTERFACE_NAME);
    }

    public Object invoke(String moduleName, String methodName, UZModuleContext context) {
        try {
            Class<?> type = Class.forName(moduleName);
            // The class needs a public no-argument constructor and a public method taking one
            // UZModuleContext. A fresh instance is made on each call, and any failure, including a
            // missing class or an exception thrown by the method, returns null.
            return type.getMethod(methodName, UZModuleContext.class).invoke(type.newInstance(), context);
        } catch (Exception e) {
            return null;
        }
    }

    public String resolve(String url) {
        return host.makeRealPath(url);
    }

    public String execute(final String script) {
        // Only a real WebView can evaluate scripts; for any other UzWebView this does nothing.
        if (webView instanceof WebView) {
            TaskScheduler.post(new Runnable() {

                @Override
                public void run() {
                    ((WebView) webView).evaluateJavascript(script, null);
                }
            });
        }
        // The script runs later, so no result is available here and null is returned every time.
        return null;
    }

    public void reset() {
        if (host != null) {
            host.reset();
        }
    }

    public void release() {
        if (host != null) {
            // Reached only after init has set the host, so the interface is never removed before
            // it is added.
            host.release();
            webView.removeInterface(INTERFACE_NAME);
        }
    }
}
