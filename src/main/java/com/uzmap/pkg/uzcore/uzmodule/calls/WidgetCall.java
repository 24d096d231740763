package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

/** A call that opens or closes a widget: its id or path; opened, it is the window of the widget's start page. */
public class WidgetCall extends WindowCall {

    public final String widgetId;
    public final String widgetPath;
    public UZWidgetInfo parentWidget;
    /** the opened widget's own settings */
    public AppSettings settings;

    public WidgetCall(String payload, UzWebView webView, boolean forClose) {
        super(payload, webView, forClose);
        // Absent id or path give null; a call may carry either one.
        widgetId = optString("id", null);
        widgetPath = optString("path", null);
    }

    /**
     * The parent is not read from the payload; it is set after the call is built.
     */
    public void setParentWidget(UZWidgetInfo parent) {
        parentWidget = parent;
    }
}
