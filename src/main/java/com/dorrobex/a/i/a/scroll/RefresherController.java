/*
 * Forwards pull-to-refresh lifecycle events to script. refresh() and restore() emit
 * "refresherrefresh" and "refresherrestore" through the dispatcher fetched for the layout at
 * construction. Each emits only if its matching pending flag was set beforehand through its
 * setter. Neither flag is cleared here, so every call keeps emitting until the setter is called
 * with false.
 */
package com.dorrobex.a.i.a.scroll;

import com.dorrobex.core.AppContext;
import com.dorrobex.runtime.script.EventDispatcher;
import com.dorrobex.ui.refresh.PullLayout;

public class RefresherController {

    private final PullLayout node;
    private EventDispatcher emitter;
    private AppContext host;

    private boolean refreshPending;
    private boolean restorePending;

    public RefresherController(AppContext host, PullLayout node) {
        this.host = host;
        this.node = node;
        // The dispatcher is looked up only once; if it is null, both events are silently dropped.
        emitter = host.getRuntime().dispatcherOf(this.node);
    }

    public void refresh() {
        if (refreshPending) {
            EventDispatcher em = emitter;
            if (em != null) {
                em.emit("refresherrefresh", null);
            }
        }
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    public void onRefresh() {}

    public void setRestorePending(boolean restorePending) {
        this.restorePending = restorePending;
    }

    public void restore() {
        if (restorePending) {
            EventDispatcher em = emitter;
            if (em != null) {
                em.emit("refresherrestore", null);
            }
        }
    }

    public void onRestore() {}
}
