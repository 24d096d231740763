/*
 * Drives one widget page: start turns a source string into a ModuleRequest, on the calling thread
 * or, for sources beginning with "http", in an AsyncLoader background task whose result is loaded
 * in onPostExecute. loadRequest launches a runtime through AppLauncher, and evaluate and findView
 * then go to that runtime. Listeners are only stored here, and PageRuntimeImpl reads them back
 * through the getters. destroy tears the runtime down and sets the flag the runtime checks before
 * scheduling work.
 */
package com.dorrobex.core;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.component.ComponentConfig;
import com.dorrobex.core.callback.lifecycle.LifecycleListener;
import com.dorrobex.runtime.script.AppLauncher;
import com.dorrobex.runtime.script.ConsoleLogger;
import com.dorrobex.runtime.script.ModuleRequest;
import com.dorrobex.core.script.AsyncLoader;
import com.dorrobex.core.script.ScriptBundle;
import com.evdavex.Engine;
import com.evdavex.log.Logger;
import com.evdavex.log.Tracer;

/**
 * 该类为应用逻辑入口，所有的入口方法都在该类中提供（开启，获取view,eval,加载回调，消息回调）
 * <p>
 * 调用流程：
 * 1.创建 {@link WidgetHost}对象
 * 2.调用 {@link #start(String)}跑起应用
 */
public class WidgetHost {
    private Context context;
    protected AppContext runtime;
    private ConsoleLogger.LogListener errorListener;
    private ComponentConfig viewListener;
    private LifecycleListener lifecycleListener;
    private boolean destroyed;

    private ModuleRequest request;

    public WidgetHost(Context context) {

        this.context = context;
    }

    /**
     * Activity-result listeners are notified with code 4 and no intent before the release, then
     * request and runtime are cleared so the next launch starts from nothing.
     */
    private void releaseRuntime() {
        if (null != runtime) {
            runtime.onActivityResult(4, null);
            runtime.release();
        }
        request = null;
        runtime = null;
    }

    private final void loadRequest(ModuleRequest request) {
        if (request == null) {
            throw new NullPointerException("start js can not be null");
        }

        if (request.isMissing()) {
            if (null != errorListener) {
                String path = request.getPath();
                errorListener.onLog(ConsoleLogger.LogLevel.ERROR, "start js \"" + path + "\" do not found", path, 0);
            }
            return;
        }

        Tracer.getInstance().begin();
        if (runtime != null && runtime.isReady()) {
            releaseRuntime();
        }
        this.request = request;
        AppLauncher engine = new AppLauncher(this);
        runtime = engine.launch(request);
        engine.stop();
        Tracer.getInstance().end();
    }

    /**
     * Module paths resolve against the fixed root "widget/modules".
     */
    static final ModuleRequest buildRequest(String source) {
        ScriptBundle scripts = new ScriptBundle(source);
        ModuleRequest request = new ModuleRequest(scripts.getSource());
        request.setScripts(scripts.collectScripts());
        request.setModuleRoot(Uri.parse("widget/modules"));
        return request;
    }

    // Global error listening.
    public final void setErrorListener(ConsoleLogger.LogListener listener) {
        this.errorListener = listener;
    }

    // Global load listening.
    public final void setLifecycleListener(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    public void setViewListener(ComponentConfig listener) {
        this.viewListener = listener;
    }

    /**
     * Dereferences runtime directly, so it needs a successful start and no destroy since.
     */
    public View findView(String viewId) {
        return runtime.findView(viewId);
    }

    /**
     * 开启应用
     *
     * @param uri 资源Url，如果以"http"开头则进行异步，否则同步
     */
    public final void start(final String uri) {
        if (uri == null) {
            throw new NullPointerException("start uri can not be null");
        }

        // The prefix check also matches "https"; building the request runs in the background and
        // only loading happens in onPostExecute.
        if (uri.startsWith("http")) {
            AsyncLoader.execute(new AsyncLoader.AsyncTask<ModuleRequest>() {
                @Override
                public ModuleRequest doInBackground() {
                    return buildRequest(uri);
                }

                @Override
                public void onPostExecute(ModuleRequest result) {
                    loadRequest(result);
                }
            });
        } else {
            loadRequest(buildRequest(uri));
        }
    }

    /**
     * 释放应用资源
     */
    public void destroy() {
        // Unlike releaseRuntime this calls destroy on the runtime, and the destroyed flag turns
        // the runtime's runOnUiThread, postDelayed and removeCallbacks into no-ops.
        if (null != runtime) {
            runtime.onActivityResult(4, null);
            runtime.destroy();
        }
        request = null;
        runtime = null;
        destroyed = true;
        Logger.debug(("AndroidReferer destroy ... " + (runtime != null)));
    }

    /**
     * 调用此接口执行js文件中的js脚本
     *
     * @param script 执行脚本内容
     */
    public void evaluate(String script) {
        // Before start has produced a runtime, or after destroy, the script is dropped silently.
        if (null == runtime) {
            return;
        }

        runtime.getPageHandler().evaluate(script);
    }

    /**
     * Null here, so the runtime's getOverScrollMode falls back to its default.
     */
    public ViewGroup getContainer() {
        return null;
    }

    public final LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public final ConsoleLogger.LogListener getErrorListener() {
        return errorListener;
    }

    public final ComponentConfig getViewListener() {
        return viewListener;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isDestroyed() {
        return destroyed;
    }

    public final boolean isSupported() {
        return Engine.isAvailable();
    }

    public final ModuleRequest getRequest() {
        return request;
    }

}
