package com.uzmap.pkg.uzcore.widget;

import com.uzmap.pkg.uzcore.uzmodule.calls.WidgetCall;

/** A widget (an app folder holding config.xml) a page may open. */
public class WidgetEntry {

    public final String id;
    /** the widget folder, ending with "/" */
    public final String path;
    /**
     * The constructor does not set this, so it starts null.
     */
    public WidgetCall call;

    /**
     * Package-private, so entries are made within this package, as WidgetRegistry.find does.
     */
    WidgetEntry(String id, String path) {
        this.id = id;
        this.path = path;
    }
}
