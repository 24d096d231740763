package com.uzmap.pkg.uzcore.uzmodule.calls;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class WidgetCall extends UZModuleContext {

    public final String widgetId;
    public final String widgetPath;
    public UZWidgetInfo parentWidget;

    public WidgetCall(String payload, UzWebView webView, boolean forClose) {
        super(payload, webView);
        widgetId = optString("id", null);
        widgetPath = optString("path", null);
    }

    public void setParentWidget(UZWidgetInfo parent) {
        parentWidget = parent;
    }
}
