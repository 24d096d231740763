/*
 * Models one open window, or one frame laid over a window, that the window controller keeps. A
 * frame's `window` points to its owning window; for a window itself it is null. Lookups of
 * settings and sibling frames first step up to that owner, so every frame of a window shares its
 * settings and frame list. Frame events and added views are passed on unchanged: events go to the
 * controller, and views go into `container`.
 */
package com.uzmap.pkg.uzcore.window;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.AppRuntime;
import com.uzmap.pkg.uzcore.FrameGroupBase;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.header.HeaderConfig;
import com.uzmap.pkg.uzcore.host.FrameListener;
import com.uzmap.pkg.uzcore.uzmodule.PageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A window (a page with its own web view) or a frame laid over one; the host of the web views it creates.
 */
public class WindowInfo implements PageInfo, FrameListener {

    final WindowController controller;
    final String name;
    /**
     * Owning window of a frame; null marks this entry as a window, which is why toJson writes
     * `winName` only for frames.
     */
    final WindowInfo window;
    /**
     * Searched in order by findFrame, so if two frames share a name only the first is ever found.
     */
    final List<WindowInfo> frames = new ArrayList<WindowInfo>();
    final Map<String, FrameGroupBase> groups = new HashMap<String, FrameGroupBase>();
    UzWebView view;
    /** where its frames go */
    ViewGroup container;
    /** what is shown, hidden and brought to front for it */
    View root;
    String url;
    boolean hidden;
    HeaderConfig header;
    /** a widget window's own settings; null for the app's */
    AppSettings settings;

    WindowInfo(WindowController controller, String name, WindowInfo window) {
        this.controller = controller;
        this.name = name;
        this.window = window;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * One object per entry with name, hidden and, for frames only, winName; if a put throws, the
     * loop stops and the entries built so far are returned.
     */
    public static JSONArray toJson(List<WindowInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (WindowInfo info : list) {
                JSONObject json = new JSONObject();
                json.put("name", info.name);
                if (info.window != null) {
                    json.put("winName", info.window.name);
                }
                json.put("hidden", info.hidden);
                array.put(json);
            }
        } catch (Exception e) {
        }
        return array;
    }

    @Override
    public void onFrameEvent(String frameName, int state, int progress, String title, String url) {
        controller.onFrameState(frameName, state, progress, title, url);
    }

    @Override
    public void attachView(View v) {
        // `container` must already be set, or this throws.
        container.addView(v);
    }

    @Override
    public void addFrameView(View v, ViewGroup.LayoutParams lp, String tagName, boolean fixed, boolean draggable) {
        // Only the layout params are used; tagName, fixed and draggable are not read here.
        container.addView(v, lp);
    }

    @Override
    public AppSettings getAppSettings() {
        // A frame uses its window's settings; when that window has none, the runtime's app-wide
        // settings apply.
        WindowInfo w = window != null ? window : this;
        return w.settings != null ? w.settings : AppRuntime.getInstance().getSettings();
    }

    @Override
    public View findView(String viewName) {
        // Searches the owning window's frames, so a frame can find its siblings; a window's own
        // name is never matched, only its frames' names.
        WindowInfo w = window != null ? window : this;
        WindowInfo frame = w.findFrame(viewName);
        return frame != null ? (View) frame.view : null;
    }

    @Override
    public int getFrameWidth() {
        // Pixel size converted to dp; before the view is laid out, Android reports 0.
        return AppConfig.pxToDp(((View) view).getWidth());
    }

    @Override
    public int getFrameHeight() {
        return AppConfig.pxToDp(((View) view).getHeight());
    }

    @Override
    public String getHostUrl() {
        // The web view's current address is preferred, since it follows navigation; getUrl is null
        // before anything loads, and then the opening url is returned.
        String current = view instanceof WebView ? ((WebView) view).getUrl() : null;
        return current != null ? current : url;
    }

    WindowInfo findFrame(String frameName) {
        for (WindowInfo frame : frames) {
            if (frame.name.equals(frameName)) {
                return frame;
            }
        }
        return null;
    }
}
