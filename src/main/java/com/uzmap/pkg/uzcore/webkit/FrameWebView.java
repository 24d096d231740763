/*
 * Adapts a WebView into a window or frame of the app runtime. It reports page start, progress,
 * finish, title and history changes to a FrameListener host and as numbered frame events. Script
 * calls go through a ModuleLoader. Key, focus, appear and scroll-to-bottom activity becomes named
 * callbacks for subscribers that a TouchHelper holds. setup must run before any script evaluation
 * or module call, because it creates the ModuleLoader. destroy releases the loader and drops the
 * host link, and many accessors then check isDestroyed and return null, false or an empty title.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdavex.core.TaskScheduler;
import com.evdavex.io.StringUtils;
import com.evdavex.core.io.UrlHelper;
import com.evdavex.icons.UserAgent;
import com.evdavex.sdk.WebShare;
import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.EventTypes;
import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.PageLoader;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.WebNavigator;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.host.FrameBridge;
import com.uzmap.pkg.uzcore.host.FrameListener;
import com.uzmap.pkg.uzcore.host.TouchHelper;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.uzmodule.ModuleBridge;
import com.uzmap.pkg.uzcore.uzmodule.ModuleLoader;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.event.ModuleEvent;
import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;
import com.uzmap.pkg.uzcore.webkit.core.BaseWebView;
import com.uzmap.pkg.uzcore.webkit.core.WebSettingsUtil;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

/**
 * WebView adapter for a window/frame.
 */
public class FrameWebView extends BaseWebView implements UzWebView,
        FrameClient.FrameCallbacksBase {

    // Last vertical scroll offset seen by onOverScrolled.
    private int lastScrollY;
    /**
     * Receives pause, resume and module-dispatch notifications. It is only set through
     * setListener, so each use checks it for null.
     */
    private FrameBridge listener;
    private ModuleLoader moduleLoader;
    private ModuleBridge moduleRegistry;
    private TouchHelper touchHelper;

    /**
     * Screen density, read once when the class loads; onOverScrolled uses it to scale the page
     * content height, and the edge step below is derived from it.
     */
    private static float density = AppConfig.density;
    // Minimum downward scroll step (px) that counts as moving towards the bottom
    private static int edgeThreshold = (int) (1.5f * density);

    /**
     * Stored by setPageCallback and returned by getPageCallback; this class never calls it itself.
     */
    private FrameLoadState pageCallback;

    private WebViewProvider webViewProvider;

    private String title, frameName;
    /**
     * loading goes false in onPageStarted and true in onPageFinished. restoreHistory asks the next
     * onPageFinished to clear history. viewAppearEnabled and focusChangeEnabled turn true once
     * such a callback found no subscriber, and they let handleEvent replay it later.
     */
    private boolean disabled, loading, restoreHistory, viewAppearEnabled, focusChangeEnabled;
    /**
     * Time of the previous notifyScrollToBottom call, starting at construction; it is used to drop
     * bursts of bottom notifications.
     */
    private long lastScrollTime = SystemClock.uptimeMillis();
    /**
     * threshold is the scroll-to-bottom margin in pixels. In frameType, 0 is the main frame, 1 a
     * root frame and 3 an overlay, and every nonzero type counts as a frame.
     */
    private int threshold, frameType;

    /**
     * consumeTouch makes the next onTouchEvent call return true without processing. interceptTouch
     * turns on the manual forwarding in onInterceptTouchEvent and is never cleared once set.
     */
    private boolean overscrollBottom, consumeTouch, interceptTouch;

    private FrameListener frameHost;
    private PageLoader scrollHelper;

    /**
     * The base class receives true only for type 0, the main frame. host must not be null, because
     * page events call it without checks.
     */
    public FrameWebView(int type, Context context, FrameListener host) {
        super(context, type == 0);
        frameHost = host;
        frameType = type;
        touchHelper = new TouchHelper(context);
        scrollHelper = new PageLoader();
    }

    private void requestFocusIfNeeded() {
        boolean focused = isFocused();
        if (focused) {
            return;
        }
        requestFocus();
    }

    /**
     * Converts the dp distance from a scroll-to-bottom subscription into pixels, so the bottom
     * margin scales with screen density.
     */
    private void setThreshold(final int distance) {
        threshold = AppConfig.dpToPx(distance);
    }

    @Override
    protected boolean handleDownload(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        WebNavigator navigator = WebNavigator.getInstance(getContext());
        return navigator.onDownloadStart(this, url, userAgent, contentDisposition, mimetype,
                contentLength);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void notifyPause() {
        FrameBridge listener = getListener();
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void notifyResume() {
        FrameBridge listener = getListener();
        if (listener != null) {
            listener.onResume();
        }
    }

    /**
     * Fires only while a scroll-to-bottom subscriber exists, and only if more than 260 ms have
     * passed since the previous call. The timestamp is refreshed even when a call is dropped, so
     * calls arriving every 100 ms keep suppressing each other until a gap longer than 260 ms
     * appears.
     */
    @Override
    public void notifyScrollToBottom() {
        boolean subscribedScrollToBottom = touchHelper.hasScrollToBottom();
        if (!subscribedScrollToBottom) {
            return;
        }
        long curMills = SystemClock.uptimeMillis();
        long distanceDuration = curMills - lastScrollTime;
        lastScrollTime = curMills;

        if (distanceDuration <= 260L) {
            return;
        }
        dispatchCallback("scrolltobottom", null);
    }

    public void clearPageState() {
        scrollHelper.update(false, null, 0, null);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getName() {
        return getFrameName();
    }

    /**
     * Scrolls to the top and always reports the key as handled, so this method never lets back
     * fall through to the caller.
     */
    @Override
    public boolean handleBack() {
        pageUp(true);
        return true;
    }

    @Override
    public Object callMethod(String moduleName, String methodName, UZModuleContext context) {
        // Needs the loader created in setup; the call and its result pass straight through
        // ModuleLoader.invoke.
        return moduleLoader.invoke(moduleName, methodName, context);

    }

    @Override
    public String getPageTitle() {
        if (isDestroyed()) {
            return "";
        }
        String title = this.title;
        return title != null ? title : "";
    }

    @Override
    public void onProgress(int progress) {

    }

    // state: 0 started, 1 progress, 2 finished, 3 title, 4 history update
    public void dispatchEvent(int state, int progress, String title, String url) {
        if (isDestroyed()) {
            return;
        }
        frameHost.onFrameEvent(getFrameName(), state, progress, title, url);
    }

    @Override
    public void attachView(View view) {
        if (isDestroyed()) {
            return;
        }
        frameHost.attachView(view);
    }

    @Override
    public void addViewToFrame(View view, android.view.ViewGroup.LayoutParams lp,
            String tagName, boolean fixed, boolean draggable) {
        if (isDestroyed()) {
            return;
        }
        frameHost.addFrameView(view, lp, tagName, fixed, draggable);
    }

    @Override
    public void addChildView(View view, boolean interceptEvents) {
        // A true interceptEvents switches on forwarding in onInterceptTouchEvent for the whole
        // view, not just this child. A later false does not undo an earlier true.
        addView(view);
        if (interceptEvents) {
            interceptTouch = interceptEvents;
        }
    }

    @Override
    public void setListener(FrameBridge listener) {
        this.listener = listener;
    }

    @Override
    public void setPageCallback(FrameLoadState pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * The host gets the first chance, and a true result ends handling. Otherwise TouchHelper
     * records the subscription. A viewappear or focuschange missed earlier is replayed at once
     * when the display level is at most 4 or 3 respectively. A scrolltobottom subscription sets
     * the margin from its "threshold" field.
     */
    @Override
    public void handleEvent(ModuleEvent event) {
        if (frameHost == null || event.isCanceled()) {
            return;
        }

        boolean consumeBySelf = frameHost.handleEvent(event);
        if (consumeBySelf) {
            return;
        }

        touchHelper.addEvent(event);
        String type = event.name;
        if (EventTypes.isViewAppear(type)) {
            if (viewAppearEnabled && getDisplayLevel() <= 4) {
                dispatchCallback("viewappear", null);
            }
        } else if (EventTypes.isFocusChange(type)) {
            if (focusChangeEnabled && getDisplayLevel() <= 3) {
                // Reports the current focus state rather than a change, so a new subscriber learns
                // whether the view holds focus now.
                onFocusChanged(this, isFocused());
            }
        } else if (EventTypes.isScrollToBottom(type)) {
            final int threshold = event.getInt("threshold");
            setThreshold(threshold);
        }

    }

    @Override
    public void dispatchModule(ScriptEvent event, boolean multi) {
        FrameBridge listener = getListener();
        if (listener != null) {
            listener.dispatch(event, multi);
        }
    }

    @Override
    public void setModuleRegistry(ModuleBridge registry) {
        moduleRegistry = registry;
    }

    @Override
    public void addInterface(FrameCallbackData callbackData, String interfaceName) {
        addJavascriptInterface(callbackData, interfaceName);
    }

    @Override
    public void removeInterface(String interfaceName) {
        removeJavascriptInterface(interfaceName);
    }

    @Override
    public void reportError(String description, int errorCode, CharSequence failingUrl) {
        scrollHelper.update(true, description, errorCode, failingUrl);
    }

    /**
     * Resets per-page state before the host hears of the new page. This clears the error details
     * stored by reportError and resets TouchHelper. The module loader is reset only when the
     * back-forward list already holds entries.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon,
            boolean emptyHistory) {
        setLoading(false);
        clearPageState();

        touchHelper.reset();

        if (copyBackForwardList().getSize() > 0) {
            moduleLoader.reset();
        }

        frameHost.onPageStarted(this, url, favicon, emptyHistory);
        dispatchEvent(0, 0, null, url);

    }

    /**
     * Progress 100 counts as completion, so onPageFinished runs from here with the original URL
     * and whether it is local.
     */
    @Override
    public void onProgressChanged(int progress) {
        frameHost.onProgressChanged(this, progress);
        dispatchEvent(1, progress, null, null);
        if (100 == progress) {
            String originalUrl = getOriginalUrl();
            onPageFinished(originalUrl, UrlHelper.isLocalUrl(originalUrl));
        }
    }

    @Override
    public void onPageFinished(String url, boolean localUrl) {
        setLoading(true);
        // The registry reaches the script through string concatenation, using its string form.
        evaluate("api.pageParam = " + getModuleRegistry() + ";");
        frameHost.onPageFinished(this, url, localUrl);
        dispatchEvent(2, 100, null, url);
        // drop the history entry added by a reload issued while the page was loaded
        if (restoreHistory) {
            clearHistory();
            restoreHistory = false;
        }
        WebShare.cleanResLoadeds(this);
    }

    /**
     * Empty URLs are ignored. With options, a non-null header is first opened in non-page mode,
     * and then the URL loads with those options.
     */
    @Override
    public void loadUrlWithOptions(String url, FrameCallback options) {
        boolean invalidUrl = StringUtils.isEmpty(url);
        if (invalidUrl) {
            return;
        }

        // Read before the new load starts, because onPageStarted sets loading back to false. A
        // finished page plus non-empty history then marks restoreHistory.
        boolean previousLoading = isLoading();
        clearPageState();

        if (options == null) {
            loadUrl(url);
        } else {
            String header = options.getHeader();
            if (header != null) {
                openPage(header, false);
            }

            loadUrl(url, options);
        }

        if (previousLoading && copyBackForwardList().getSize() > 0) {
            restoreHistory = true;
        }
    }

    /**
     * Requires a non-empty base URL and turns bounce off before loading. Non-empty content is
     * loaded as data against the base URL; otherwise the base URL itself loads with the default
     * options.
     */
    @Override
    public void loadContent(String content, String baseUrl, String historyUrl) {
        if (StringUtils.isEmpty(baseUrl)) {
            return;
        }
        setBounceEnabled(false);
        if (!StringUtils.isEmpty(content)) {
            loadContentData(content, baseUrl, historyUrl);
        } else {
            loadUrlWithOptions(baseUrl, defaultOptions);
        }
    }

    @Override
    public void openPage(String path, boolean pageMode) {
        WebSettingsUtil.openPage(this, path, pageMode);
    }

    /**
     * Only true is applied. false returns without touching the settings, so interactivity cannot
     * be switched off here.
     */
    @Override
    public void setInteractive(boolean interactive) {
        if (!interactive) {
            return;
        }
        WebSettingsUtil.setInteractive(this, interactive);
    }

    public void setBounceEnabled(boolean bounce) {
        WebSettingsUtil.setBounceEnabled(this, bounce);
    }

    @Override
    public boolean scrollByOffset(int x, int y) {
        if (isDestroyed()) {
            return false;
        }
        super.scrollBy(x, y);
        invalidate();
        return true;
    }

    @Override
    public boolean scrollToPosition(int x, int y) {
        if (isDestroyed()) {
            return false;
        }
        super.scrollTo(x, y);
        invalidate();
        return true;
    }

    @Override
    public int convertSize(int size) {
        return scaleSize(size);
    }

    @Override
    public void setClickEnabled(boolean clickable) {
        WebSettingsUtil.setClickEnabled(this, clickable);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Runs only while a press subscriber exists. A key code of 0 falls back to the scan code.
     * Action 0 (ACTION_DOWN) maps to "down" and every other action value maps to "up". The result
     * is whether the callback was dispatched.
     */
    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        boolean pressSubscribed = isEventEnabled(EventTypes.EventKind.PRESS);
        if (!pressSubscribed) {
            return false;
        }

        int keyCode = event.getKeyCode();
        if (keyCode == 0) {
            keyCode = event.getScanCode();
        }

        ParamMap data = new ParamMap();
        data.put("keyCode", keyCode);
        data.put("action", event.getAction() == 0 ? "down" : "up");

        return dispatchCallback(EventTypes.EventKind.PRESS.value, data.toJsonObject());
    }

    /**
     * A shown view queues the task on its own handler. A hidden view uses TaskScheduler, posting
     * immediately when the delay is zero or negative. Always returns true.
     */
    @Override
    public boolean postTask(Runnable runnable, long delay) {
        if (isShown()) {
            postDelayed(runnable, delay);
        } else if (delay > 0L) {
            TaskScheduler.postDelayed(runnable, delay);
        } else {
            TaskScheduler.post(runnable);
        }
        return true;
    }

    @Override
    public final void setFrameName(String ref) {
        frameName = ref;
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Override
    public String evaluate(String script) {
        return moduleLoader.execute(script);
    }

    public UZWidgetInfo getWidgetInfo() {
        if (isDestroyed()) {
            return null;
        }
        return frameHost.getAppSettings().getWidgetInfo();
    }

    @Override
    public FrameBridge getListener() {
        return listener;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * An empty name returns the parent view, or this view when it has no parent; other names are
     * looked up by the host.
     */
    @Override
    public View findViewByName(String viewName) {
        boolean b = StringUtils.isEmpty(viewName);
        if (b) {
            View parent = (View) getParent();
            if (parent == null) {
                parent = this;
            }
            return parent;
        }

        return frameHost.findView(viewName);
    }

    /**
     * Created on the first request and reused afterwards.
     */
    @Override
    public WebViewProvider getProvider() {
        if (webViewProvider == null) {
            webViewProvider = new WebViewProvider(this);
        }
        return webViewProvider;
    }

    @Override
    public boolean isTouchEnabled() {
        return scrollHelper.isEnabled();
    }

    @Override
    public PageLoader getScrollHelper() {
        return scrollHelper;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    /**
     * Settings come from the host, so a live host is required. The order runs: configure the
     * WebView, attach the frame client, apply debug and app id settings, add the API 29
     * adjustment, and only then create and initialise the ModuleLoader that evaluate and
     * callMethod rely on.
     */
    @Override
    public void setup() {
        AppSettings settings = getPageInfo();
        boolean debug = settings.debug;
        String appId = settings.getAppId();
        WebSettingsUtil.configure(this, debug);
        FrameClient.attach(this);
        WebSettingsConfigurator.apply(this, debug, appId);
        if (Build.VERSION.SDK_INT >= 29) {
            Api29Compat.apply(this);
        }
        (moduleLoader = new ModuleLoader(this)).init(debug, appId);
    }

    @Override
    public boolean scrollPageDown(boolean top) {
        if (isDestroyed()) {
            return false;
        }
        return super.pageDown(top);
    }

    @Override
    public boolean scrollPageUp(boolean top) {
        if (isDestroyed()) {
            return false;
        }
        return super.pageUp(top);
    }

    /**
     * Repeated calls return at once. Teardown releases the touch helper, detaches the view from
     * its parent, and releases the module loader. It then drops the host link, clears the cache
     * with includeDiskFiles false, clears resources and removes the user agent entry, and the base
     * WebView destroys itself last.
     */
    @Override
    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        touchHelper.release();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        moduleLoader.release();
        moduleLoader = null;
        
        frameHost = null;
        
        clearCache(false);
        clearResources();
        UserAgent.removeWebViewAgent(this);
        super.destroy();

    }

    @Override
    public int getFrameWidth() {
        return frameHost.getFrameWidth();
    }

    @Override
    public int getFrameHeight() {
        return frameHost.getFrameHeight();
    }

    @Override
    public int getWidthDp() {
        return AppConfig.pxToDp(getWidth());
    }

    @Override
    public int getHeightDp() {
        return AppConfig.pxToDp(getHeight());
    }

    /**
     * Before API 11 nothing is done. Afterwards, only the main frame has any layer type removed;
     * other frames keep theirs.
     */
    @Override
    public void refreshLayer() {
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        if (isMainFrame() && getLayerType() != View.LAYER_TYPE_NONE) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public void notifyPageChanged(String url) {
        dispatchEvent(4, 0, null, url);
    }

    /**
     * Checks the host directly rather than isDestroyed. The title goes out as state 3 with
     * progress -1.
     */
    @Override
    public void notifyTitle(String title) {
        FrameListener frameHost = this.frameHost;
        if (frameHost == null) {
            return;
        }

        frameHost.onReceivedTitle(this, title);
        dispatchEvent(3, -1, title, null);
    }

    @Override
    public boolean isDisabled() {
        return disabled;
    }

    @Override
    protected void onFocusChanged(View view, boolean gainFocus) {
        if (view != this) {
            return;
        }

        ParamMap data = new ParamMap();
        data.put("focused", gainFocus);
        dispatchCallback("focuschange", data.toJsonObject());
    }

    /**
     * The host gets the first chance. Only when it reports not handling the event is the
     * subscription removed from TouchHelper by name, and with no host nothing is removed.
     */
    @Override
    public void removeEvent(ModuleEvent event) {
        FrameListener frameHost = this.frameHost;
        if (frameHost != null && !frameHost.removeEvent(event)) {
            touchHelper.removeEvent(event.name);
        }
    }

    @Override
    public String getPageUrl() {
        if (isDestroyed()) {
            return null;
        }
        return frameHost.getHostUrl();
    }

    /**
     * When setModuleRegistry was never called, a new ModuleBridge(null) is returned, so
     * onPageFinished always has an object to concatenate.
     */
    @Override
    public ModuleBridge getModuleRegistry() {
        if (isDestroyed()) {
            return null;
        }
        ModuleBridge registry = moduleRegistry;
        return registry == null ? new ModuleBridge(null) : registry;
    }

    @Override
    public ModuleBridge getModuleManager() {
        if (isDestroyed()) {
            return null;
        }
        return frameHost.getModuleBridge();
    }

    @Override
    public AppSettings getPageInfo() {
        if (isDestroyed()) {
            return null;
        }
        return frameHost.getAppSettings();
    }

    @Override
    public boolean isMainFrame() {
        return frameType == 0;
    }

    @Override
    public boolean isFrame() {
        return frameType != 0;
    }

    @Override
    public boolean isRootFrame() {
        return frameType == 1;
    }

    @Override
    public boolean isOverlayFrame() {
        return frameType == 3;
    }

    @Override
    public FrameLoadState getPageCallback() {
        return pageCallback;
    }

    @Override
    public final String getFrameName() {
        return frameName;
    }

    @Override
    public FrameListener getFrameHost() {
        return frameHost;
    }

    @Override
    public boolean isEventEnabled(EventTypes.EventKind event) {
        return touchHelper.isEnabled(event);
    }

    @Override
    public boolean sendTelecontrolKey(int code) {
        ParamMap data = new ParamMap();
        data.put("keyCode", code);

        dispatchCallback("telecontroller", data.toJsonObject());
        return true;
    }

    /**
     * Returns true when TouchHelper.dispatch succeeds. Otherwise a missed viewappear or
     * focuschange is remembered in a flag that is never reset, so handleEvent can replay it to a
     * later subscriber.
     */
    @Override
    public boolean dispatchCallback(String what, Object data) {
        boolean dispatched = touchHelper.dispatch(what, data);
        if (dispatched) {
            return true;
        }

        if (EventTypes.isViewAppear(what)) {
            viewAppearEnabled = true;
        }
        if (EventTypes.isFocusChange(what)) {
            focusChangeEnabled = true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "frame[" + frameName + "]@" + Integer.toHexString(hashCode());
    }

    /**
     * Acts only with a scroll-to-bottom subscriber. A vertical clamp at a positive offset counts
     * as the bottom edge and notifies at once. Otherwise it notifies when the viewport bottom
     * comes within threshold of the scaled content height while scrolling down.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
            boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        boolean subscribedScrollToBottom = touchHelper.hasScrollToBottom();
        if (!subscribedScrollToBottom) {
            return;
        }

        overscrollBottom = clampedY && scrollY > 0;
        if (overscrollBottom) {
            notifyScrollToBottom();
            return;
        }

        // Example: content height 1000 at density 2 gives 2000 px, and a threshold of 100 px makes
        // oppositeY 1900. An 800 px view at scrollY 1120 has bottomY 1920, which is past 1900. The
        // step from a previous offset of 1100 is 20 px, above a 3 px edge step, so it fires.
        int contentHeight = (int) (getContentHeight() * density);

        int oppositeY = contentHeight - threshold;
        int bottomY = getHeight() + scrollY;
        // 只关注向下滚动的情况
        boolean scrollDown = scrollY - lastScrollY > edgeThreshold || bottomY == contentHeight;
        // Only updated on this path, so a clamped bottom check keeps the previous offset.
        lastScrollY = scrollY;

        boolean touchBottom = bottomY >= oppositeY;
        if (touchBottom && scrollDown) {
            notifyScrollToBottom();
        }
    }

    /**
     * With no intercepting child, this is plain ViewGroup behaviour. Otherwise, when super does
     * not intercept, the event is also fed to this view's onTouchEvent, so the WebView still
     * processes the gesture while children receive it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 不参与拦截touch事件
        if (!interceptTouch) {
            return super.onInterceptTouchEvent(event);
        }

        boolean intercept = super.onInterceptTouchEvent(event);
        if (!intercept) {
            onTouchEvent(event);
            // Set after the forwarded call, so it affects only the next onTouchEvent call. That
            // call, such as the same down delivered here when no child takes it, returns true
            // instead of being processed twice.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                consumeTouch = true;
            }
        }

        return intercept;

    }

    /**
     * A pending consumeTouch swallows exactly one call and clears itself. A down event requests
     * focus if the view lacks it. TouchHelper sees the event unless it reports touch disabled, and
     * the base WebView handles the event in both cases.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (consumeTouch) {
            consumeTouch = false;
            return true;// true for consume
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            requestFocusIfNeeded();
        }

        boolean disableAll = touchHelper.isTouchDisabled();
        if (disableAll) {
            return super.onTouchEvent(event);
        }

        touchHelper.onTouch(event);
        return super.onTouchEvent(event);
    }

}
