/*
 * Implements AppContext for one launched page and reads listeners, context, container and request
 * back from its WidgetHost. The style registry, DOM query, focus manager and density helper are
 * built in the constructor. The page handler, image loader, view tree, bridge and error reporter
 * arrive later through bindComponents, which must run before release, isReady, getEngine, findView
 * or onVisibilityChanged. Scheduling goes through one lazily created Handler and stops once the
 * host is destroyed; release finishes view binding and queues the page handler's release, and
 * destroy also sets the finished flag.
 */
package com.dorrobex.core.script;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.WidgetHost;
import com.dorrobex.core.callback.lifecycle.LifecycleListener;
import com.dorrobex.component.ComponentHost;
import com.dorrobex.component.ViewBuilder;
import com.dorrobex.component.api.ComponentFactory;
import com.dorrobex.focus.FocusManager;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.core.graphics.ColorUtils;
import com.dorrobex.image.ActivityResultListener;
import com.dorrobex.image.ErrorReporter;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.operator.DomQuery;
import com.dorrobex.operator.OperatorBase;
import com.dorrobex.operator.OperatorValues;
import com.dorrobex.runtime.script.ConsoleLogger;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.runtime.script.ModuleRequest;
import com.dorrobex.runtime.script.PageHandler;
import com.dorrobex.runtime.script.ScriptBridge;
import com.dorrobex.runtime.script.Settings;
import com.dorrobex.runtime.script.V8Engine;
import com.dorrobex.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PageRuntimeImpl implements AppContext {
    private final WidgetHost host;
    private final OperatorBase styleRegistry;
    private final DomQuery domQuery;
    private final FocusManager viewManager;
    private final List<ActivityResultListener> activityListeners;

    private Handler mainHandler;
    private boolean finished;
    private ImageLoader dispatcher;
    private OperatorValues viewTree;
    private ScriptBridge bridge;
    private ErrorReporter themeConfig;
    private Settings settings;
    private PageHandler pageHandler;

    private DensityUtil execState;
    private final List<Object> pendingTasks, queuedEvents, pendingCallbacks, deferredCalls, pendingNotifications;

    public PageRuntimeImpl(WidgetHost host, Settings settings) {
        this.host = host;
        this.settings = settings;

        styleRegistry = new OperatorBase();
        domQuery = new DomQuery();
        viewManager = new FocusManager(this);

        activityListeners = new ArrayList<>();
        pendingTasks = new ArrayList<>();
        queuedEvents = new ArrayList<>();
        pendingCallbacks = new ArrayList<>();
        deferredCalls = new ArrayList<>();
        pendingNotifications = new ArrayList<>();

        execState = new DensityUtil();
    }

    private void invokeReadyCallback() {
        if (null != dispatcher)
            dispatcher.onReady();
    }

    /**
     * Only the container's first child is considered, and it is bound to the "body" selector only
     * when it is a BasePicker the view tree has a dispatcher for.
     */
    private void bindBodyView() {
        View bodyView = getContainer().getChildAt(0);
        if (bodyView == null) {
            return;
        }

        EventDispatcher eventDispatcher = viewTree.findDispatcher(bodyView);
        if (bodyView instanceof BasePicker && eventDispatcher != null) {
            domQuery.select("body").bind(bodyView);
        }
    }

    /**
     * Calls whose id is not attached in the view tree are skipped rather than bound.
     */
    private void applyPendingCalls() {
        List<OperatorValues.PendingCall> calls = viewTree.getPendingCalls();
        for (OperatorValues.PendingCall callType : calls) {
            if (!viewTree.isAttached(callType.getId())) {
                continue;
            }
            domQuery.select(callType.getSelector()).bind(callType.getTarget());
        }
    }

    @Override
    public void addActivityResultListener(ActivityResultListener listener) {
        activityListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(ActivityResultListener listener) {
        activityListeners.remove(listener);
    }

    /**
     * Bound to the looper of whichever thread calls this first and reused after that until destroy
     * clears the field.
     */
    private Handler ensureHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.myLooper());
        }

        return mainHandler;
    }

    /**
     * Runs inline when already on the main thread and otherwise posts; once the host is destroyed
     * the call is dropped without running.
     */
    @Override
    public void runOnUiThread(Runnable call) {
        if (host.isDestroyed()) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            ensureHandler().post(call);
        }
    }

    @Override
    public void removeCallbacks(Runnable call) {
        if (host.isDestroyed()) {
            return;
        }
        ensureHandler().removeCallbacks(call);
    }

    @Override
    public void postDelayed(Runnable call, long delayed) {
        if (host.isDestroyed()) {
            return;
        }
        ensureHandler().postDelayed(call, delayed);
    }

    /**
     * Linear scan over every View in the view tree, first match wins; a null or empty id returns
     * null without scanning.
     */
    @Override
    public View findView(String viewId) {
        if (TextUtils.isEmpty(viewId)) {
            return null;
        }
        View focusView = null;
        for (View view : getViewTree().findAll(View.class)) {
            if (viewId.equals(ViewBuilder.getViewId(view))) {
                focusView = view;
                break;
            }
        }
        return focusView;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // INVISIBLE and GONE both count as hidden, and each event is sent under both spellings so
        // handlers named either way receive it.
        if (visibility != View.VISIBLE) {
            bridge.dispatchPageEvent("onHide", null);
            bridge.dispatchPageEvent("onhide", null);
        } else {
            bridge.dispatchPageEvent("onShow", null);
            bridge.dispatchPageEvent("onshow", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, Intent intent) {
        // The index loop rereads the size on each pass, so a listener added during dispatch is
        // called in the same round.
        for (int i = 0; i < activityListeners.size(); i++) {
            activityListeners.get(i).onActivityResult(requestCode, intent);
        }
    }

    /**
     * The page handler's release is posted rather than called directly, so it runs on the
     * handler's looper after the body and pending bindings above are done.
     */
    @Override
    public void release() {
        invokeReadyCallback();
        bindBodyView();
        applyPendingCalls();
        ensureHandler().removeCallbacksAndMessages(0);
        ensureHandler().post(new Runnable() {
            @Override
            public void run() {
                pageHandler.release();
            }
        });
    }

    /**
     * The release runnable is already queued on the old Handler, so clearing mainHandler
     * afterwards does not cancel it.
     */
    @Override
    public void destroy() {
        release();
        this.finished = true;
        mainHandler = null;
    }

    /**
     * True once either this runtime or its host has been destroyed.
     */
    @Override
    public boolean isDestroyed() {
        return finished || host.isDestroyed();
    }

    /**
     * Arguments map by position to pageHandler, dispatcher, viewTree, bridge and themeConfig,
     * whatever the parameter names say.
     */
    public void bindComponents(PageHandler lifecycle, ImageLoader storeManager, OperatorValues viewManager, ScriptBridge refManager, ErrorReporter configManager) {
        this.pageHandler = lifecycle;
        this.dispatcher = storeManager;
        this.viewTree = viewManager;
        this.bridge = refManager;
        this.themeConfig = configManager;
    }

    @Override
    public PageHandler getPageHandler() {
        return pageHandler;
    }

    @Override
    public OperatorValues getViewTree() {
        return viewTree;
    }

    @Override
    public DomQuery getDomQuery() {
        return domQuery;
    }

    @Override
    public OperatorBase getStyleRegistry() {
        return styleRegistry;
    }

    @Override
    public FocusManager getFocusManager() {
        return viewManager;
    }

    @Override
    public ImageLoader getImageLoader() {
        return dispatcher;
    }

    @Override
    public DensityUtil getDensityUtil() {
        return execState;
    }

    @Override
    public ErrorReporter getErrorReporter() {
        return themeConfig;
    }

    @Override
    public V8Engine getEngine() {
        return bridge.getRuntime();
    }

    @Override
    public final boolean isReady() {
        return bridge.isReady();
    }

    @Override
    public LifecycleListener getLifecycleListener() {
        return host.getLifecycleListener();
    }

    @Override
    public ConsoleLogger.LogListener getErrorListener() {
        return host.getErrorListener();
    }

    @Override
    public Context getContext() {
        return host.getContext();
    }

    @Override
    public ViewGroup getContainer() {
        return host.getContainer();
    }

    /**
     * With the base WidgetHost container being null, this returns
     * View.OVER_SCROLL_IF_CONTENT_SCROLLS.
     */
    @Override
    public int getOverScrollMode() {
        return getContainer() != null ? getContainer().getOverScrollMode() : View.OVER_SCROLL_IF_CONTENT_SCROLLS;
    }


    /**
     * A color from the host's view listener wins; otherwise API 21 and later read the theme's
     * colorEdgeEffect attribute and older versions use a fixed opaque ARGB constant.
     */
    @Override
    public int getEdgeEffectColor() {
        if (host.getViewListener() != null) {
            Integer color = host.getViewListener().getEdgeEffectColor();
            if (color != null) {
                return color;
            }
        }
        if (Build.VERSION.SDK_INT >= 21) {
            return ColorUtils.resolveColor(getContext(), android.R.attr.colorEdgeEffect);
        }
        return 0xfff5f5f5;
    }

    @Override
    public boolean isSupported() {
        return host.isSupported();
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public ModuleRequest getPages() {
        return host.getRequest();
    }

    /**
     * Only a host that is a ComponentHost provides a factory; any other host gives null.
     */
    @Override
    public ComponentFactory getBridge() {
        return host instanceof ComponentHost ? ((ComponentHost) host).getFactory() : null;
    }

}
