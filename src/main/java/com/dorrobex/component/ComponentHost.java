/*
 * A WidgetHost bound to one ViewGroup, which is both its Context source and the page's container.
 * Loading a url starts the host with it. Visibility changes and script events go to the runtime
 * kept by the base class, and are dropped while that runtime is null. Console messages reach the
 * shell's listener as TouchEvents.
 */
package com.dorrobex.component;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.component.api.ComponentEventListener;
import com.dorrobex.component.api.ComponentFactory;
import com.dorrobex.component.api.TouchEvent;
import com.dorrobex.core.WidgetHost;
import com.dorrobex.runtime.script.ConsoleLogger;

// The WidgetHost of a shell page: the page is its container.
public class ComponentHost extends WidgetHost {
    private final ViewGroup container;
    private ComponentFactory factory;
    private int currentIndex;

    public ComponentHost(ViewGroup container) {
        super(container.getContext());
        this.container = container;
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    public void loadUrl(String url) {
        start(url);
    }

    public String getCurrentUrl() {
        // The path of the current request, or null before any request exists.
        return getRequest() != null ? getRequest().getPath() : null;
    }

    public void setConfig(ComponentConfig config) {
        // The config goes to the base class as its view listener, and its page index becomes the
        // current index.
        setViewListener(config);
        currentIndex = config.getPageIndex();
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public void setFactory(ComponentFactory factory) {
        this.factory = factory;
    }

    public ComponentFactory getFactory() {
        return factory;
    }

    public void setEventListener(final ComponentEventListener listener) {
        setErrorListener(new ConsoleLogger.LogListener() {
            @Override
            public void onLog(ConsoleLogger.LogLevel level, String message, String page, int line) {
                // Each log line becomes a TouchEvent carrying the message, page, line and the
                // level's numeric value.
                listener.dispatchEvent(new TouchEvent(message, page, line, level.level));
            }
        });
    }

    public void show() {
        // show and hide reach the runtime only once it exists; before that they do nothing.
        if (runtime != null) {
            runtime.onVisibilityChanged(View.VISIBLE);
        }
    }

    public void hide() {
        if (runtime != null) {
            runtime.onVisibilityChanged(View.GONE);
        }
    }

    // An event to the page's script, as the engine's own views send one (VideoView's "keyback").
    public void dispatchEvent(String name, Object data) {
        if (runtime != null) {
            runtime.getPageHandler().dispatchEvent(name, data, true);
        }
    }
}
