/*
 * Declares the services a hosted app hands to its components: DOM lookup, focus, the script engine
 * and page handler, settings, density conversion, image loading, error and log reporting, and its
 * view container and size. It also declares lifecycle control and Runnable scheduling, so callers
 * rely only on this contract.
 */
package com.dorrobex.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.focus.FocusManager;
import com.dorrobex.core.callback.lifecycle.LifecycleListener;
import com.dorrobex.operator.DomQuery;
import com.dorrobex.operator.OperatorBase;
import com.dorrobex.operator.OperatorValues;
import com.dorrobex.runtime.script.ConsoleLogger;
import com.dorrobex.runtime.script.PageHandler;
import com.dorrobex.runtime.script.Settings;
import com.dorrobex.runtime.script.V8Engine;
import com.dorrobex.core.util.DensityUtil;

public interface AppHost {
    DomQuery getDomQuery();

    FocusManager getFocusManager();

    void post(Runnable action);

    void postDelayed(Runnable action, long delay);

    void pause();

    void resume();

    View createView(String type);

    boolean isClosed();

    OperatorBase getOperatorBase();

    OperatorValues getValues();

    PageHandler getModule();

    LifecycleListener getLifecycleListener();

    boolean isActive();

    /**
     * Pairs with post and postDelayed to cancel an action that was queued but has not run yet.
     */
    void removeCallbacks(Runnable action);

    Context getContext();

    boolean isDebug();

    V8Engine getEngine();

    ViewGroup getContainer();

    int getWidth();

    int getHeight();

    ErrorReporter getErrorReporter();

    ConsoleLogger.LogListener getLogListener();

    DensityUtil getDensityUtil();

    ImageLoader getImageLoader();

    Settings getSettings();
}
