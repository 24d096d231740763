/*
 * Manages the windows and frames of an Activity, with one controller per Activity held in a static
 * map that of() fills. Windows are kept in a list in stacking order: index 0 holds the start
 * window, and closing it finishes the Activity; the last entry is in front. Each window owns a
 * list of frames and a map of frame groups. Calls arrive with the calling web view, which windowOf
 * maps to its window before a frame is looked up by name there. Opening a window builds its box,
 * an optional navigation bar and a FrameWebView, attaches them, then loads the url or data.
 */
package com.uzmap.pkg.uzcore.window;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdavex.io.StringUtils;
import com.uzmap.pkg.base.group.event.FrameEventListener;
import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.FrameGroupBase;
import com.uzmap.pkg.uzcore.FrameStateCallback;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.external.ToastConfig;
import com.uzmap.pkg.uzcore.external.ViewIds;
import com.uzmap.pkg.uzcore.header.BarBaseView;
import com.uzmap.pkg.uzcore.header.BarLayout;
import com.uzmap.pkg.uzcore.header.HeaderConfig;
import com.uzmap.pkg.uzcore.header.NavBarConfig;
import com.uzmap.pkg.uzcore.header.NavigationBarView;
import com.uzmap.pkg.uzcore.header.NotificationBar;
import com.uzmap.pkg.uzcore.header.PageBars;
import com.uzmap.pkg.uzcore.uzmodule.JsonContext;
import com.uzmap.pkg.uzcore.uzmodule.calls.BasicCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.EvalScriptCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.FrameGroupCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.ModuleListener;
import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;
import com.uzmap.pkg.uzcore.uzmodule.calls.TransitionCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WebFrameCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WidgetCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WindowCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WindowFrameCall;
import com.uzmap.pkg.uzcore.uzmodule.options.PageOptions;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The windows of an Activity, each a web view with the frames laid over it; one controller per Activity.
 */
public class WindowController implements FrameHost {

    /**
     * Keyed by each view's Context, which of() casts to Activity.
     */
    private static final Map<Context, WindowController> controllers = new WeakHashMap<Context, WindowController>();

    private final Activity activity;
    /**
     * Stacking order: index 0 is the start window and the end of the list is the front; a window
     * that is opened again moves to the end.
     */
    private final List<WindowInfo> windows = new ArrayList<WindowInfo>();
    /**
     * Callbacks per frame name, called by onFrameState in the order they were added.
     */
    private final Map<String, List<FrameStateCallback>> stateListeners = new HashMap<String, List<FrameStateCallback>>();

    private WindowController(Activity activity) {
        this.activity = activity;
    }

    /** The controller of the view's Activity; a view not opened by it (the start page) becomes its first window. */
    public static WindowController of(UzWebView view) {
        Context context = ((View) view).getContext();
        WindowController c = controllers.get(context);
        if (c == null) {
            // The view's Context must be an Activity, or this cast throws.
            c = new WindowController((Activity) context);
            controllers.put(context, c);
        }
        // The view is named by its frame name or root and inserted at index 0; its container is
        // the view's current parent, which is null if the view is not yet attached.
        if (c.infoOf(view) == null) {
            WindowInfo win = new WindowInfo(c, view.getFrameName() != null ? view.getFrameName() : "root", null);
            win.view = view;
            win.root = (View) view;
            win.container = (ViewGroup) ((View) view).getParent();
            c.windows.add(0, win);
        }
        return c;
    }

    public void open(int type, UzWebView from, WindowCall call) {
        // Needs either a url or inline data; with neither, the call gets an error {status:false,
        // msg} and nothing opens.
        if (StringUtils.isEmpty(call.url) && StringUtils.isEmpty(call.data)) {
            ParamMap err = new ParamMap();
            err.put("status", false);
            err.put("msg", "url can not be empty");
            call.error(err.toJsonObject(), true);
            return;
        }
        if (StringUtils.isEmpty(call.name)) {
            // A call without a name gets WindowCall.defaultName(), so it can be found later.
            call.name = WindowCall.defaultName();
        }
        // Types 1 and 2 open a frame inside the caller's window; any other type opens a window.
        if (type == 1 || type == 2) {
            openFrame(windowOf(from), call);
            return;
        }
        // A window already open under this name is not rebuilt or reloaded; it is only moved to
        // the end of the list and shown in front.
        WindowInfo win = findWindow(call.name);
        if (win == null) {
            win = new WindowInfo(this, call.name, null);
            // A widget call brings its own settings; other windows inherit the settings of the
            // caller's window.
            win.settings = call instanceof WidgetCall ? ((WidgetCall) call).settings : windowOf(from).settings;
            BarLayout box = new BarLayout(activity);
            box.setIdentifier(call.name);
            box.setName(call.name);
            win.container = box;
            win.root = box;
            windows.add(win);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
            // A bar is added only for calls that implement PageBars and do not hide it; the page
            // is then placed below the bar by the bar's view id.
            NavBarConfig bar = call instanceof PageBars && !((PageBars) call).isNavigationBarHidden()
                    ? ((PageBars) call).getNavigationBar() : null;
            if (bar != null) {
                lp.addRule(RelativeLayout.BELOW, addNavigationBar(win, bar));
            }
            // Type 0 marks the window's own page view, and the -1,-1 params make it fill the box.
            box.addView(createView(win, 0), lp);
            content().addView(box, new FrameLayout.LayoutParams(-1, -1));
            // Loading starts only after the box is attached to the Activity's content view.
            load(win, call);
        } else {
            windows.remove(win);
            windows.add(win);
        }
        setHidden(win, false);
        // bringToFront raises the root within its parent, so a reused window also ends up above
        // windows opened after it.
        win.root.bringToFront();
    }

    public void openWithUrl(UzWebView from, WindowCall call) {
        // Resolves the url with makeRealPath before opening it as a window (type 0).
        call.url = call.makeRealPath(call.url);
        open(0, from, call);
    }

    public void closeWindow(WindowCall call) {
        // An empty name closes the caller's own window; an unknown name closes nothing.
        close(StringUtils.isEmpty(call.name) ? windowOf(call.getWebView()) : findWindow(call.name));
    }

    /** Closes the named window, or the front one. */
    public void close(String name) {
        // An empty name picks the last window in the list, which is the one in front.
        close(StringUtils.isEmpty(name) ? windows.get(windows.size() - 1) : findWindow(name));
    }

    public void hideWindow(WindowCall call) {
        // Only top-level windows are searched, and unknown names are ignored.
        WindowInfo win = findWindow(call.name);
        if (win != null) {
            setHidden(win, true);
        }
    }

    public void showWindow(WindowCall call) {
        WindowInfo win = findWindow(call.name);
        if (win != null) {
            setHidden(win, false);
        }
    }

    public void openWebFrame(UzWebView from, WebFrameCall call) {
        // Type 1 makes open() add a frame to the caller's window.
        open(1, from, call);
    }

    public void closeWebFrame(UzWebView from, WebFrameCall call) {
        closeFrame(call.name, from);
    }

    public void hideWebFrame(UzWebView from, WebFrameCall call) {
        // Frames are looked up only in the caller's window.
        WindowInfo frame = windowOf(from).findFrame(call.name);
        if (frame != null) {
            setHidden(frame, true);
        }
    }

    public void setWebFrameOptions(UzWebView from, WebFrameCall call) {
        WindowInfo frame = windowOf(from).findFrame(call.name);
        if (frame == null) {
            return;
        }
        // Only keys present in the call change anything: a rect replaces the frame's layout, and
        // hidden switches it between GONE and VISIBLE.
        if (call.has("rect")) {
            setRect(frame.root, call.optJSONContext("rect"));
        }
        if (call.has("hidden")) {
            setHidden(frame, call.optBoolean("hidden"));
        }
    }

    public void setWebFrameUrl(UzWebView from, WebFrameCall call) {
        WindowInfo frame = windowOf(from).findFrame(call.name);
        if (frame != null) {
            // An existing frame is reloaded with the resolved url; unlike loadWebFrame, a missing
            // frame is not created here.
            call.url = call.makeRealPath(call.url);
            load(frame, call);
        }
    }

    public void setWindowFrame(UzWebView from, WindowFrameCall call) {
        WindowInfo frame = windowOf(from).findFrame(call.optString("name"));
        // Without a matching frame, the caller's own view gets the rect.
        View target = frame != null ? frame.root : (View) from;
        setRect(target, call.optJSONContext("rect"));
    }

    public void setTransition(TransitionCall call) {
        WindowInfo win = findWindow(call.optString("name"));
        if (win != null) {
            // x and y are dp, converted to pixels and applied as translation, so the layout stays
            // untouched; resetFrame undoes this for windows.
            win.root.setTranslationX(AppConfig.dpToPx(call.optInt("x")));
            win.root.setTranslationY(AppConfig.dpToPx(call.optInt("y")));
        }
    }

    public void resetFrame() {
        for (WindowInfo win : windows) {
            win.root.setTranslationX(0);
            win.root.setTranslationY(0);
        }
    }

    public void bringToFront(UzWebView from, BasicCall call) {
        // The boolean from switchToFrame is dropped, and an unknown name does nothing.
        switchToFrame(call.optString("name"), from);
    }

    public void reloadFrame(UzWebView from) {
        from.reload();
    }

    public void closeById(UzWebView from, BasicCall call) {
        // The frame name is read from the id key.
        closeFrame(call.optString("id"), from);
    }

    public void clearFrames(UzWebView from) {
        WindowInfo win = windowOf(from);
        // Both loops iterate copies because closeGroup and remove change groups and frames. Groups
        // go first, taking their frames with them, and then the remaining frames are removed.
        for (String name : new ArrayList<String>(win.groups.keySet())) {
            closeGroup(win, name);
        }
        for (WindowInfo frame : new ArrayList<WindowInfo>(win.frames)) {
            remove(frame);
        }
    }

    /** Opens a frame group over the page's window; the call is answered with {name, index} at each shown frame. */
    public void addFrameGroup(UzWebView from, final FrameGroupCall call) {
        final WindowInfo win = windowOf(from);
        FrameGroupBase group = win.groups.get(call.name);
        if (group == null) {
            // Each frame the group creates is registered as a frame of this window, so findFrame,
            // closeFrame and closeGroup can reach it by name.
            group = new FrameGroupBase(activity, null) {

                @Override
                protected View createFrame(PageOptions options) {
                    WindowInfo frame = newFrame(win, options.name);
                    load(frame, options);
                    // The root is returned for the group to hold.
                    return frame.root;
                }
            };
            group.setGroupId(call.name);
            group.setEventListener(new FrameEventListener() {

                @Override
                public void onPageChanged(int index) {
                    ParamMap ret = new ParamMap();
                    ret.put("name", call.name);
                    ret.put("index", index);
                    call.success(ret.toJsonObject(), false);
                }
            });
            // Options and frames are applied and the group is stored under its name, then attached
            // with its rect; onSetupComplete runs only once the group is in the container.
            group.applyOptions(call);
            group.applyFrames(call);
            win.groups.put(call.name, group);
            win.container.addView(group, rectParams(call.optJSONContext("rect")));
            group.onSetupComplete();
        }
        // A group that already exists keeps its options and frames; it is only shown and raised.
        group.setVisibility(View.VISIBLE);
        group.bringToFront();
    }

    public void removeFrameGroup(UzWebView from, FrameGroupCall call) {
        closeGroup(windowOf(from), call.name);
    }

    /** Shows the frame at the call's index; sets the group's hidden, scrollEnabled and rect. */
    public void updateFrameGroup(UzWebView from, FrameGroupCall call) {
        FrameGroupBase group = windowOf(from).groups.get(call.name);
        // Unknown group names are ignored.
        if (group == null) {
            return;
        }
        if (call.has("index")) {
            group.setIndex(call.index);
        }
        if (call.has("scrollEnabled")) {
            group.setScrollEnabled(call.optBoolean("scrollEnabled"));
        }
        if (call.has("hidden")) {
            // hidden true sets GONE, so the group gives up its layout space.
            group.setVisibility(call.optBoolean("hidden") ? View.GONE : View.VISIBLE);
        }
        if (call.has("rect")) {
            setRect(group, call.optJSONContext("rect"));
        }
    }

    public void deleteFrameGroup(UzWebView from, FrameGroupCall call) {
        closeGroup(windowOf(from), call.name);
    }

    public void showToast(ToastConfig.Options options) {
        // Durations above 2000 use the long length: 2000 is short and 2001 is long.
        Toast toast = Toast.makeText(activity, options.message, options.duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // Location 1 centres the toast and 2 puts it at the top; any other value keeps the system
        // placement.
        if (options.location == 1) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (options.location == 2) {
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        toast.show();
    }

    public void showNotification(NotificationBar.Data data) {
        // The bar is given the Activity's content view to show in.
        new NotificationBar(activity, data).show(content());
    }

    public void setBounces(UzWebView view, boolean bounces) {
        ((View) view).setOverScrollMode(bounces ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    public void focusInput(UzWebView from, String frameName, boolean focus, String inputId) {
        // A null frame name, or one not found in the caller's window, targets the caller's own
        // view.
        WindowInfo frame = frameName != null ? windowOf(from).findFrame(frameName) : null;
        View target = frame != null ? frame.root : (View) from;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            // Focus is requested before showSoftInput, which acts on a focused view; hiding the
            // keyboard uses the view's window token.
            target.requestFocus();
            imm.showSoftInput(target, 0);
        } else {
            target.clearFocus();
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public boolean handleKeyEvent(UzWebView view, int keyCode) {
        // Only a key-down event is sent, with no matching key-up; the result is whether the view
        // handled it.
        return ((View) view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    public void addEventListener(UzWebView view, ModuleListener listener) {
        view.handleEvent(listener);
    }

    public void addStateListener(UzWebView view, String frameName, FrameStateCallback callback) {
        // Listeners are keyed by frame name only, so the view argument does not scope them, and
        // equal names in different windows share callbacks.
        List<FrameStateCallback> list = stateListeners.get(frameName);
        if (list == null) {
            list = new ArrayList<FrameStateCallback>();
            stateListeners.put(frameName, list);
        }
        list.add(callback);
    }

    public List<WindowInfo> getWindows() {
        // Returns a copy, so callers cannot reorder or change the stack.
        return new ArrayList<WindowInfo>(windows);
    }

    public List<WindowInfo> getFrames() {
        // Collects the frames of every window, in window order and then frame order; group frames
        // are included because newFrame registers them.
        List<WindowInfo> frames = new ArrayList<WindowInfo>();
        for (WindowInfo win : windows) {
            frames.addAll(win.frames);
        }
        return frames;
    }

    /** The web view of a window, or of a frame in it (a null window name is any window). */
    public UzWebView find(String winName, String frameName) {
        // Windows are scanned in list order, back to front, so with a null winName the first
        // window holding the frame wins; an empty frameName returns the window's own view.
        for (WindowInfo win : windows) {
            if (winName != null && !win.name.equals(winName)) {
                continue;
            }
            WindowInfo target = StringUtils.isEmpty(frameName) ? win : win.findFrame(frameName);
            if (target != null) {
                return target.view;
            }
        }
        return null;
    }

    @Override
    public boolean canSwitchToFrame(String name, UzWebView from) {
        // Only frames of the caller's window count.
        return windowOf(from).findFrame(name) != null;
    }

    @Override
    public boolean switchToFrame(String name, UzWebView from) {
        WindowInfo frame = windowOf(from).findFrame(name);
        if (frame == null) {
            return false;
        }
        setHidden(frame, false);
        frame.root.bringToFront();
        return true;
    }

    @Override
    public boolean canCloseFrame(String name, UzWebView from) {
        // A frame can be closed exactly when it can be switched to, that is, when it exists in the
        // caller's window.
        return canSwitchToFrame(name, from);
    }

    @Override
    public boolean closeFrame(String name, UzWebView from) {
        WindowInfo frame = windowOf(from).findFrame(name);
        if (frame == null) {
            return false;
        }
        // remove destroys the frame's web view and unlinks the frame from its window.
        remove(frame);
        return true;
    }

    /** The header of the front window, if it has one. */
    @Override
    public HeaderConfig getHeader() {
        // The scan starts at the front, and the first window that is not hidden decides even if
        // its header is null; e.g. with root, a hidden A, then B, it returns B's header.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (!windows.get(i).hidden) {
                return windows.get(i).header;
            }
        }
        return null;
    }

    @Override
    public void dispatchEvent(ScriptEvent event) {
        // Copies are iterated, so a callback that opens or closes windows or frames does not
        // disturb the loops; each window is told before its frames.
        for (WindowInfo win : new ArrayList<WindowInfo>(windows)) {
            win.view.dispatchCallback(event.name, event.opt("extra"));
            for (WindowInfo frame : new ArrayList<WindowInfo>(win.frames)) {
                frame.view.dispatchCallback(event.name, event.opt("extra"));
            }
        }
    }

    @Override
    public void performAction(EvalScriptCall call) {
        // An empty name targets the caller's window, frameName then picks a frame in it, and an
        // unknown target runs nothing.
        String winName = StringUtils.isEmpty(call.name) ? windowOf(call.getWebView()).name : call.name;
        UzWebView target = find(winName, call.frameName);
        if (target != null) {
            target.evaluate(call.script);
        }
    }

    @Override
    public void loadWebFrame(WebFrameCall call) {
        WindowInfo win = windowOf(call.getWebView());
        WindowInfo frame = win.findFrame(call.name);
        // A missing frame is opened through open() with type 1, so the url check and the default
        // name apply; an existing frame is only reloaded.
        if (frame == null) {
            open(1, call.getWebView(), call);
        } else {
            load(frame, call);
        }
    }

    public void onFrameState(String frameName, int state, int progress, String title, String url) {
        List<FrameStateCallback> list = stateListeners.get(frameName);
        if (list == null) {
            return;
        }
        for (FrameStateCallback callback : list) {
            callback.onState(state, progress, title, url);
        }
    }

    private void openFrame(WindowInfo win, WindowCall call) {
        // An existing frame is neither reloaded nor moved to the new rect; it is only shown and
        // raised.
        WindowInfo frame = win.findFrame(call.name);
        if (frame == null) {
            frame = newFrame(win, call.name);
            // The frame's root is placed in the window's container with the call's rect, or at
            // full size when there is none.
            win.container.addView(frame.root, rectParams(call.optJSONContext("rect")));
            load(frame, call);
        }
        setHidden(frame, false);
        frame.root.bringToFront();
    }

    /** A new frame of the window, with its web view, not yet laid out. */
    private WindowInfo newFrame(WindowInfo win, String name) {
        // The frame shares its window's container and is added to win.frames before its web view
        // is built.
        WindowInfo frame = new WindowInfo(this, name, win);
        frame.container = win.container;
        win.frames.add(frame);
        // Frame views are always built with type 2, whatever type open() was given.
        frame.root = createView(frame, 2);
        return frame;
    }

    private void close(WindowInfo win) {
        // The start window at index 0 finishes the Activity instead of being removed; a null
        // window is ignored.
        if (win == windows.get(0)) {
            activity.finish();
        } else if (win != null) {
            remove(win);
        }
    }

    private void closeGroup(WindowInfo win, String name) {
        // The group is removed from the map first; each of its frames found by name in the window
        // is destroyed, and then the group view leaves its parent.
        FrameGroupBase group = win.groups.remove(name);
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getFrameCount(); i++) {
            WindowInfo frame = win.findFrame(group.getFrameAt(i).name);
            if (frame != null) {
                remove(frame);
            }
        }
        ((ViewGroup) group.getParent()).removeView(group);
    }

    /** The window's navigation bar above its page: the back button closes the window, other buttons tell the page. */
    private int addNavigationBar(final WindowInfo win, NavBarConfig config) {
        NavigationBarView bar = new NavigationBarView(activity);
        // A fresh view id lets the page's RelativeLayout rule place the page below the bar.
        bar.setId(ViewIds.next());
        bar.setConfig(config);
        bar.setBarClickListener(new BarBaseView.BarClickListener() {

            @Override
            public void onBack() {
                remove(win);
            }

            @Override
            public void onItemClick(String type, int index) {
                ParamMap data = new ParamMap();
                data.put("type", type);
                data.put("index", index);
                // Other buttons reach the page as a navitembtn event carrying the button type and
                // index.
                win.view.dispatchCallback("navitembtn", data.toJsonObject());
            }
        });
        // -2 is WRAP_CONTENT, so the bar takes its own height at the top of the box.
        win.container.addView(bar, new RelativeLayout.LayoutParams(-1, -2));
        // The header records the bar's height; getHeader returns it while this window is the
        // frontmost shown one.
        win.header = new HeaderConfig(bar.getConfiguredHeight());
        return bar.getId();
    }

    private FrameWebView createView(WindowInfo info, int type) {
        FrameWebView view = new FrameWebView(type, activity, info);
        // info.view is set here, so infoOf can find this view from now on.
        info.view = view;
        view.setFrameName(info.name);
        view.setup();
        return view;
    }

    private void load(WindowInfo info, WindowCall call) {
        // The url is recorded even when data is loaded instead.
        info.url = call.url;
        FrameWebView view = (FrameWebView) info.view;
        // The cache mode is set on each load from cacheEnabled: LOAD_DEFAULT uses the cache and
        // LOAD_NO_CACHE bypasses it.
        view.getSettings().setCacheMode(call.cacheEnabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        // Inline data wins over the url, but the url is still passed along with it.
        if (!StringUtils.isEmpty(call.data)) {
            view.loadContent(call.data, call.url, null);
        } else {
            view.loadUrlWithOptions(call.url, null);
        }
    }

    private void remove(WindowInfo info) {
        // The web views of child frames are destroyed and the list is cleared before the item
        // itself is unlinked.
        for (WindowInfo frame : info.frames) {
            frame.view.destroy();
        }
        info.frames.clear();
        // A frame is unlinked from its window's frames; a top-level window leaves the stack, and
        // its root leaves its parent.
        if (info.window != null) {
            info.window.frames.remove(info);
        } else {
            windows.remove(info);
            ViewGroup parent = (ViewGroup) info.root.getParent();
            if (parent != null) {
                parent.removeView(info.root);
            }
        }
        info.view.destroy();
    }

    private void setHidden(WindowInfo info, boolean hidden) {
        // getHeader checks the hidden flag; GONE frees the layout space, unlike INVISIBLE.
        info.hidden = hidden;
        info.root.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /** A window's box is a RelativeLayout, the start window's the content FrameLayout. */
    private void setRect(View view, JsonContext rect) {
        FrameLayout.LayoutParams lp = rectParams(rect);
        // A parent expects its own LayoutParams type, so a RelativeLayout parent gets a
        // RelativeLayout copy, which keeps the margins and size.
        view.setLayoutParams(view.getParent() instanceof RelativeLayout ? new RelativeLayout.LayoutParams(lp) : lp);
    }

    private FrameLayout.LayoutParams rectParams(JsonContext rect) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // Without a rect, the view fills its parent.
        if (rect != null) {
            lp.leftMargin = AppConfig.dpToPx(rect.optInt("x"));
            lp.topMargin = AppConfig.dpToPx(rect.optInt("y"));
            // An absent or non-positive w or h means fill the parent; e.g. {x:10, y:20, w:100}, if
            // dpToPx doubles values, gives margins of 20 and 40 px, a width of 200 px and a
            // MATCH_PARENT height.
            int w = rect.optInt("w", -1);
            int h = rect.optInt("h", -1);
            lp.width = w > 0 ? AppConfig.dpToPx(w) : -1;
            lp.height = h > 0 ? AppConfig.dpToPx(h) : -1;
        }
        return lp;
    }

    private WindowInfo findWindow(String name) {
        for (WindowInfo win : windows) {
            // Returns the first match by name among top-level windows; a null name matches none.
            if (win.name.equals(name)) {
                return win;
            }
        }
        return null;
    }

    public WindowInfo infoOf(UzWebView view) {
        for (WindowInfo win : windows) {
            // Views are matched by identity, over each window and then its frames.
            if (win.view == view) {
                return win;
            }
            for (WindowInfo frame : win.frames) {
                if (frame.view == view) {
                    return frame;
                }
            }
        }
        return null;
    }

    public WindowInfo windowOf(UzWebView view) {
        WindowInfo info = infoOf(view);
        // Frames map to their window and windows map to themselves; the view must be known here,
        // because a null result from infoOf makes this line throw.
        return info.window != null ? info.window : info;
    }

    private ViewGroup content() {
        // The Activity's content view, where new window boxes are added.
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }
}
