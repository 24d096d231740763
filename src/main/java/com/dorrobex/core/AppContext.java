/*
 * The services a view or module reaches its page host through: the Android context and container,
 * the V8 engine and page handler, the view tree, image loading, logging, settings and UI-thread
 * scheduling. Implementations supply the abstract members, and the default methods only forward to
 * them. So getWidth and getHeight are the container's current size, and the many view-tree names
 * all return the same getViewTree result.
 */
package com.dorrobex.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.focus.FocusManager;
import com.dorrobex.component.api.ComponentFactory;
import com.dorrobex.core.callback.lifecycle.LifecycleListener;
import com.dorrobex.image.ActivityResultListener;
import com.dorrobex.image.ErrorReporter;
import com.dorrobex.image.ImageLoader;
import com.dorrobex.operator.DomQuery;
import com.dorrobex.operator.OperatorBase;
import com.dorrobex.operator.OperatorValues;
import com.dorrobex.runtime.script.ConsoleLogger;
import com.dorrobex.runtime.script.ModuleRequest;
import com.dorrobex.runtime.script.PageHandler;
import com.dorrobex.runtime.script.Settings;
import com.dorrobex.runtime.script.V8Engine;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface AppContext {
    DomQuery getDomQuery();

    FocusManager getFocusManager();

    void postDelayed(Runnable action, long delay);

    default OperatorValues getValues() {
        return getViewTree();
    }

    LifecycleListener getLifecycleListener();

    void removeCallbacks(Runnable action);

    Context getContext();

    default boolean isDebug() {
        // Reads Logger.enabled on every call instead of keeping a flag of its own.
        return Logger.enabled;
    }

    V8Engine getEngine();

    ViewGroup getContainer();

    default int getWidth() {
        // Read from the container at call time, so both sizes are 0 before the container is laid
        // out.
        return getContainer().getWidth();
    }

    default int getHeight() {
        return getContainer().getHeight();
    }

    ErrorReporter getErrorReporter();

    default ConsoleLogger.LogListener getLogListener() {
        // The same listener that getErrorListener returns.
        return getErrorListener();
    }

    DensityUtil getDensityUtil();

    ImageLoader getImageLoader();

    Settings getSettings();

    void addActivityResultListener(ActivityResultListener listener);

    void removeActivityResultListener(ActivityResultListener listener);

    void runOnUiThread(Runnable call);

    View findView(String viewId);

    void onVisibilityChanged(int visibility);

    void onActivityResult(int requestCode, Intent intent);

    void release();

    void destroy();

    boolean isDestroyed();

    PageHandler getPageHandler();

    OperatorValues getViewTree();

    OperatorBase getStyleRegistry();

    boolean isReady();

    ConsoleLogger.LogListener getErrorListener();

    int getOverScrollMode();

    int getEdgeEffectColor();

    boolean isSupported();

    ModuleRequest getPages();

    ComponentFactory getBridge();

    // The names other callers use for the members above.
    default boolean isDebugMode() {
        return isDebug();
    }

    /**
     * Returns the host itself, not a separate display object.
     */
    default AppContext getDisplay() {
        return this;
    }

    default View getRootView() {
        // The root view is the container itself.
        return getContainer();
    }

    default ErrorReporter getLogger() {
        return getErrorReporter();
    }

    /**
     * Gives the DensityUtil; getStyleRegistry is a separate member.
     */
    default DensityUtil getStyleSheet() {
        return getDensityUtil();
    }

    default DomQuery getRegistries() {
        return getDomQuery();
    }

    /**
     * This name and the six after it, like getValues, all return getViewTree, so they are one
     * object under different names.
     */
    default OperatorValues getRegistry() {
        return getViewTree();
    }

    default OperatorValues getViewManager() {
        return getViewTree();
    }

    default OperatorValues getRuntime() {
        return getViewTree();
    }

    default OperatorValues getEventBus() {
        return getViewTree();
    }

    default OperatorValues getDispatcherFactory() {
        return getViewTree();
    }

    default OperatorValues getEventCenter() {
        return getViewTree();
    }

    default OperatorValues viewFinder() {
        return getViewTree();
    }

    default Settings getPathResolver() {
        // getPathResolver is the Settings object, and getEventDispatcher below is the PageHandler.
        return getSettings();
    }

    default PageHandler getEventDispatcher() {
        return getPageHandler();
    }

    // The list's gap between items, in pixels; this host sets none.
    default int getItemSpacing() {
        return 0;
    }

    // Extra script globals the host puts in; this host has none.
    default List<Map<String, Object>> getHookList() {
        // A new empty list on every call, so adding to it changes nothing the host holds.
        return new ArrayList<>();
    }
}
