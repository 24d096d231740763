/*
 * Presents a web-frame interface on a plain FrameLayout by tracking the frame's type, name, title
 * and load flags and handing most work to other objects. Host queries and page-load notices go to
 * the FrameListener given at construction, and module calls go to a ModuleLoader that setup
 * creates. Script and lifecycle signals go to the parent view cast to FrameBridge, while
 * TouchHelper filters touches and holds event subscriptions. The expected order is construct,
 * setup, then the onPageStarted/onProgress/onPageFinished callbacks that report to the listener
 * through dispatchEvent codes, and finally destroy. Destroy releases the helpers, detaches the
 * view, nulls the listener and sets the destroyed flag, so many accessors check isDestroyed first.
 */
package com.uzmap.pkg.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.evdavex.core.TaskUtils;
import com.evdavex.core.io.StringHelper;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.AppConfig;
import com.uzmap.pkg.uzcore.EventTypes;
import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.PageLoader;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.host.FrameBridge;
import com.uzmap.pkg.uzcore.host.FrameListener;
import com.uzmap.pkg.uzcore.host.TouchHelper;
import com.uzmap.pkg.uzcore.header.ViewUtil;
import com.uzmap.pkg.uzcore.uzmodule.ModuleBridge;
import com.uzmap.pkg.uzcore.uzmodule.ModuleLoader;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.event.ModuleEvent;
import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;
import com.uzmap.pkg.uzcore.webkit.FrameLoadState;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.Map;

public class FrameWebView extends FrameLayout implements UzWebView {

    /**
     * Holds the frame's name. Only setFrameName writes it; getFrameName, getName, getCurrentUrl
     * and toString read it. None of the load methods here change it.
     */
    protected String currentUrl;
    public void evaluate(String script, ValueCallback callback) {
    }

    @Override
    public void setFrameName(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Needs moduleLoader, which exists only between setup and destroy; a call outside that window
     * throws NullPointerException.
     */
    public String resolveUrl(String url) {
        return moduleLoader.resolve(url);
    }

    /**
     * Returns false once destroyed so the caller knows nothing moved; otherwise scrolls this
     * view's content and forces a redraw.
     */
    @Override
    public boolean scrollToPosition(int x, int y) {
        if (isDestroyed()) {
            return false;
        }

        super.scrollTo(x, y);
        invalidate();

        return true;
    }

    /**
     * Same destroyed guard and redraw as scrollToPosition, but moves relative to the current
     * offset.
     */
    @Override
    public boolean scrollByOffset(int dx, int dy) {
        if (isDestroyed()) {
            return false;
        }

        super.scrollBy(dx, dy);
        invalidate();

        return true;
    }

    /**
     * On API 21 and above the MIME string carries an explicit UTF-8 charset; loadHtml passes it to
     * loadData when no HTML path is given.
     */
    public final static String htmlMimeType = Build.VERSION.SDK_INT >= 21 ? "text/html; charset=UTF-8" : "text/html";
    /**
     * Distance in pixels above the content end that still counts as reaching the bottom; set by
     * setThreshold when a scrolltobottom subscription arrives in handleEvent.
     */
    private int threshold;
    /**
     * Scroll offset from the previous onOverScrolled call, used to measure how far the view moved
     * between calls.
     */
    private int lastScrollY;
    private static float density = AppConfig.density;
    /**
     * Equals 1.5 dp in pixels, truncated by the cast: density 2.0 gives 3 px and density 1.0 gives
     * 1 px.
     */
    private static int scrollSlop = (int) (density * 1.5f);
    private boolean rendered;
    private boolean loading;
    /**
     * Backs only setDisabled and isDisabled.
     */
    private boolean marked;
    /**
     * Set by dispatchCallback when TouchHelper does not consume a viewappear callback, so
     * handleEvent can replay it once a viewappear subscription is registered.
     */
    private boolean viewAppearPending;
    private boolean viewDisappearPending;
    private TouchHelper touchHelper;
    private FrameBridge bridge;
    private FrameLoadState loadState;
    private ModuleLoader moduleLoader;
    private ModuleBridge moduleBridge;
    /**
     * Compared in the is* methods below: 0 is the main frame, 1 a root frame, 3 an overlay, and
     * any nonzero value counts as a frame.
     */
    private int frameType;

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
    public boolean isMainFrame() {
        return frameType == 0;
    }

    public String getUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public Bitmap getFavicon() {
        return null;
    }

    public int getProgress() {
        return 0;
    }

    public int getContentHeight() {
        return 0;
    }

    @Override
    public void reload() {
    }

    public void stopLoading() {
    }

    public void pauseTimers() {
    }

    public void resumeTimers() {
    }

    public void clearHistory() {
    }

    @Override
    public void clearCache(boolean y) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public int getFrameWidth() {
        // Reads from the listener without a destroyed check, so it is only valid before destroy
        // nulls the listener.
        return listener.getFrameWidth();
    }

    @Override
    public int getFrameHeight() {
        return listener.getFrameHeight();
    }

    /**
     * Set at construction, so a scroll-to-bottom notice within 260 ms of creation is dropped by
     * the debounce in notifyScrollToBottom.
     */
    private long lastScrollTime = SystemClock.uptimeMillis();

    protected View findViewByFrameId(String frameId) {
        return null;
    }

    /**
     * Creates one WebViewProvider around this view on first request and returns that same instance
     * afterwards.
     */
    @Override
    public WebViewProvider getProvider() {
        if (webViewProvider == null) {
            webViewProvider = new WebViewProvider(this);
        }

        return webViewProvider;
    }

    /**
     * The listener should be non-null for the delegating methods. moduleLoader is not built here,
     * so setup must run before any module call or page-start callback.
     */
    public FrameWebView(int frameType, Context context, FrameListener frameListener) {
        super(context);
        this.listener = frameListener;
        this.frameType = frameType;
        touchHelper = new TouchHelper(context);
    }

    /**
     * TouchHelper sees each event unless it reports touch disabled, and normal dispatch follows in
     * both cases. Any exception from the helper or a child is swallowed and the event is reported
     * as unhandled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        try {
            if (touchHelper.isTouchDisabled()) {
                return super.dispatchTouchEvent(event);
            }

            touchHelper.onTouch(event);
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean isEventEnabled(EventTypes.EventKind k) {
        return touchHelper.isEnabled(k);
    }

    /**
     * While the view is shown, the task runs on the view's own queue with the given delay.
     * Otherwise it goes through TaskUtils, using the delayed form only when the delay is positive.
     * Always reports success.
     */
    @Override
    public boolean postTask(Runnable runnable, long delay) {
        if (isShown()) {
            postDelayed(runnable, delay);
        } else if (delay > 0L) {
            TaskUtils.postDelayed(runnable, delay);
        } else {
            TaskUtils.post(runnable);
        }
        return true;
    }

    @Override
    public Object callMethod(String moduleName, String methodPath, UZModuleContext moduleContext) {
        return moduleLoader.invoke(moduleName, methodPath, moduleContext);
    }

    @Override
    public FrameBridge getListener() {
        return bridge;
    }

    /**
     * The bridge stored here is what getListener returns; it is a separate object from the
     * FrameListener held in listener.
     */
    @Override
    public void setListener(FrameBridge frameBridge) {
        this.bridge = frameBridge;
    }

    @Override
    public FrameLoadState getPageCallback() {
        return loadState;
    }

    @Override
    public void setPageCallback(FrameLoadState loadState) {
        this.loadState = loadState;
    }

    @Override
    public void setModuleRegistry(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    /**
     * Returns null after destroy. If no bridge was set, each call builds a fresh
     * ModuleBridge(null) without storing it, so two calls return different objects.
     */
    @Override
    public ModuleBridge getModuleRegistry() {
        if (isDestroyed()) {
            return null;
        }
        ModuleBridge bridge = this.moduleBridge;
        return bridge == null ? new ModuleBridge(null) : bridge;
    }

    /**
     * Unlike getModuleRegistry, this asks the listener for its bridge rather than using the one
     * set on this frame.
     */
    @Override
    public ModuleBridge getModuleManager() {
        if (isDestroyed()) {
            return null;
        }
        return listener.getModuleBridge();
    }

    public void setSecure(boolean isHttps) {
    }

    /**
     * A repeated call returns at once. The order is: release touch handling, detach from the
     * parent, release the module loader, drop the listener, then clear the cache and set the flag.
     * Because the flag is set last, calls made in between still pass their destroyed checks.
     */
    @Override
    public void destroy() {

        if (isDestroyed()) {
            return;
        }

        touchHelper.release();
        ViewGroup vg = (ViewGroup) getParent();
        if (vg != null) {
            vg.removeView(this);
        }

        moduleLoader.release();
        moduleLoader = null;

        this.listener = null;

        clearCache(false);
        markDestroyed();
    }

    public void loadUrl(String url, Map<String, String> headers) {
    }

    /**
     * Empty HTML is ignored. With a path, the content goes through loadHtmlInternal and the
     * baseUrl argument is dropped in favour of null; without one, it is loaded as data in
     * htmlMimeType and UTF-8.
     */
    @Override
    public void loadHtml(String htmlPath, String htmlStr, String baseUrl) {

        if (StringUtils.isEmpty(htmlStr)) {
            return;
        }

        if (!StringUtils.isEmpty(htmlPath)) {
            loadHtmlInternal(htmlPath, htmlStr, null);
        } else {
            loadData(htmlStr, htmlMimeType, "UTF-8");
        }
    }

    public final void loadHtmlInternal(String htmlPath, String htmlStr, String baseUrl) {
    }

    public void loadData(String data, String mimeType, String encoding) {
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    public void goBack() {
    }

    public boolean canGoBack() {
        return false;
    }

    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    public boolean canGoForward() {
        return false;
    }

    public void goBackOrForward(int steps) {
    }

    public void goForward() {
    }

    @Override
    public boolean scrollPageDown(boolean bottom) {
        return false;
    }

    @Override
    public boolean scrollPageUp(boolean top) {
        return false;
    }

    /**
     * An empty URL is ignored. Any URL beginning with "http", which covers https, marks the frame
     * secure. With options, a non-null header is opened through openPage before loadUrl; without
     * options, onLoadUrl handles the URL.
     */
    @Override
    public void loadUrlWithOptions(String url, FrameCallback cb) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("http")) {
            setSecure(true);
        } else {
            setSecure(false);
        }

        if (cb != null) {
            String mediaVol = cb.getHeader();
            if (mediaVol != null) {
                openPage(mediaVol, false);
            }

            loadUrl(url, cb);

        } else {
            onLoadUrl(url);
        }
    }

    public void onLoadUrl(String url) {

        if (isDestroyed()) {
            return;
        }

    }

    /**
     * Never returns null: gives "" after destroy or before any title is set.
     */
    @Override
    public String getPageTitle() {

        if (isDestroyed()) {
            return "";
        }

        return pageTitle == null ? "" : pageTitle;
    }

    @Override
    public void openPage(String mediaVol, boolean loadLib) {
    }

    @Override
    public void setTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setDebug(boolean flag) {
    }

    public void setAllowed(boolean flag) {
    }

    public void setActive(boolean flag) {
    }

    @Override
    public void setDisabled(boolean marked) {
        this.marked = marked;
    }

    @Override
    public boolean isDisabled() {
        return marked;
    }

    private boolean destroyed = false;

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public final void markDestroyed() {
        destroyed = true;
    }

    /**
     * An empty tag returns the parent, or this view when it is detached. A tag such as "#menu"
     * loses its leading hash and is looked up by frame id "menu". Any other tag is resolved by the
     * listener.
     */
    @Override
    public View findViewByName(String tag) {
        if (StringUtils.isEmpty(tag)) {
            View p = (View) getParent();
            if (p != null) {
                return p;
            }
            return this;
        }

        if (tag.startsWith("#")) {
            return findViewByFrameId(tag.substring(1));
        }

        return listener.findView(tag);
    }

    /**
     * Reads the debug flag and app id from the listener's settings, then builds and initialises
     * the module loader. It must run before destroy, because getPageInfo returns null afterwards.
     */
    @Override
    public void setup() {
        AppSettings settings = getPageInfo();
        boolean param = settings.debug;
        String key = settings.getAppId();
        moduleLoader = new ModuleLoader(this);
        moduleLoader.init(param, key);
    }

    @Override
    public FrameListener getFrameHost() {
        return listener;
    }

    public boolean isSwipeEnabled(boolean flag) {
        isDestroyed();
        return false;
    }

    public boolean isNavigationEnabled(boolean flag) {
        isDestroyed();
        return false;
    }

    @Override
    public AppSettings getPageInfo() {
        if (isDestroyed()) {
            return null;
        }
        return listener.getAppSettings();
    }

    /**
     * Returns null after destroy; otherwise returns the widget info from the listener's app
     * settings.
     */
    public UZWidgetInfo getWidgetInfo() {
        if (isDestroyed()) {
            return null;
        }
        AppSettings settings = listener.getAppSettings();
        return settings.getWidgetInfo();
    }

    @Override
    public PageLoader getScrollHelper() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public boolean isRendered() {
        return rendered;
    }

    private FrameListener listener;

    private String pageTitle;

    private WebViewProvider webViewProvider;

    /**
     * Converts the dp value to pixels so it can be compared directly with scroll offsets in
     * onOverScrolled.
     */
    private void setThreshold(int t) {
        threshold = AppConfig.dpToPx(t);
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    @Override
    public String getPageUrl() {
        if (isDestroyed()) {
            return null;
        }
        return listener.getHostUrl();
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public String getName() {
        return getCurrentUrl();
    }

    /**
     * Measures the parent's edge, or this view's own edge when it is detached, in the parent's
     * coordinates; any other gravity gives 0.
     */
    public int getEdge(int gravity) {
        View parent = (View) getParent();
        if (parent == null) {
            parent = this;
        }
        // 48 = top, 3 = left, 80 = bottom, 5 = right (Gravity values)
        return gravity == 48 ? parent.getTop()
                : gravity == 3 ? parent.getLeft() : gravity == 80 ? parent.getBottom() : gravity == 5 ? parent.getRight() : 0;
    }

    /**
     * Does nothing unless TouchHelper holds a scrolltobottom subscription. A vertical clamp with a
     * positive scrollY means the view overscrolled past the end, and it fires at once. Otherwise
     * it fires when the viewport's bottom reaches the content height minus threshold and the view
     * either moved down more than scrollSlop since the last call or sits exactly at the end.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (!touchHelper.hasScrollToBottom()) {
            return;
        }

        atBottom = (clampedY && scrollY > 0);
        if (clampedY && scrollY > 0) {
            notifyScrollToBottom();
            return;
        }

        // Example: 1000 units at density 2 gives 2000 px. With a 100 px threshold the limit is
        // 1900, and a 800 px view at scrollY 1150 reaches 1950, so it fires if it moved more than
        // 3 px.
        int contentPixels = (int) (getContentHeight() * density);

        int limitY = contentPixels - threshold;

        int targetY = scrollY + getHeight();

        // Upward scrolling gives a negative delta, so it never passes the slop test by movement
        // alone.
        int deltaScrollY = scrollY - lastScrollY;
        boolean validFiring = deltaScrollY > scrollSlop || targetY == contentPixels;
        lastScrollY = scrollY;
        if (targetY >= limitY && validFiring) {
            notifyScrollToBottom();
        }
    }

    /**
     * Records whether the latest overscroll was clamped at the bottom; onOverScrolled is its only
     * writer.
     */
    private boolean atBottom;

    private boolean interceptTouch;

    /**
     * Once a child was added with touch interception, events the layout does not intercept are
     * also fed to its own onTouchEvent, so this frame sees the gesture while children still
     * receive it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptTouch) {
            return super.onInterceptTouchEvent(ev);
        }

        boolean isInterceptTouch = super.onInterceptTouchEvent(ev);
        if (!isInterceptTouch) {
            onTouchEvent(ev);
        }

        return isInterceptTouch;
    }

    /**
     * Fires scrolltobottom only when more than 260 ms passed since the previous call, and every
     * call resets the timestamp. Example: after a quiet period, calls at 0, 200 and 400 ms fire
     * only the first, because each later gap is 200 ms.
     */
    @Override
    public void notifyScrollToBottom() {

        if (!touchHelper.hasScrollToBottom()) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        long deltaTime = now - lastScrollTime;
        lastScrollTime = now;

        if (deltaTime > 260) {
            dispatchCallback("scrolltobottom", null);
        }
    }

    @Override
    public String toString() {
        return "frame[" + getCurrentUrl() + "]@" + Integer.toHexString(hashCode());
    }

    public boolean isViewReady() {
        return ViewUtil.isShown(this);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Skipped when the event is canceled or the listener is gone after destroy. The listener gets
     * the first chance, and a consumed event stops there. Otherwise TouchHelper registers it:
     * viewappear replays a pending callback, and scrolltobottom reads its threshold in dp.
     */
    @Override
    public void handleEvent(ModuleEvent retrieved) {

        if (listener == null || retrieved.isCanceled()) {
            return;
        }

        if (listener.handleEvent(retrieved)) {
            return;
        }

        touchHelper.addEvent(retrieved);

        String name = retrieved.name;

        if (EventTypes.isViewAppear(name)) {
            if (viewAppearPending) {
                dispatchCallback("viewappear", null);
            }
        } else if (EventTypes.isViewDisappear(name)) {
        } else if (EventTypes.isScrollToBottom(name)) {
            int t = retrieved.getInt("threshold");
            setThreshold(t);
        }
    }

    /**
     * Mirrors handleEvent: TouchHelper drops the event by name only when the listener does not
     * remove it. Nothing happens after destroy.
     */
    @Override
    public void removeEvent(ModuleEvent event) {
        FrameListener listener = this.listener;
        if (listener != null && !listener.removeEvent(event)) {
            touchHelper.removeEvent(event.name);
        }
    }

    /**
     * The parent is cast to FrameBridge, so a parent of any other view type throws
     * ClassCastException. A detached view does nothing. notifyResume and notifyPause below use the
     * same cast.
     */
    @Override
    public void dispatchModule(ScriptEvent event, boolean flag) {
        FrameBridge parentFrame = (FrameBridge) getParent();
        if (parentFrame != null) {
            parentFrame.dispatch(event, flag);
        }
    }

    @Override
    public void notifyResume() {
        FrameBridge parentFrame = (FrameBridge) getParent();
        if (parentFrame != null) {
            parentFrame.onResume();
        }
    }

    @Override
    public void notifyPause() {
        FrameBridge parentFrame = (FrameBridge) getParent();
        if (parentFrame != null) {
            parentFrame.onPause();
        }
    }

    public void onTitleReceived(String title) {
    }

    @Override
    public void attachView(View child) {
        if (isDestroyed()) {
            return;
        }

        listener.attachView(child);
    }

    @Override
    public void addViewToFrame(View child, ViewGroup.LayoutParams params, String pageName,
                                boolean updateOpt, boolean show) {
        if (isDestroyed()) {
            return;
        }

        listener.addFrameView(child, params, pageName, updateOpt, show);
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
     * Once any child is added with interception, the flag stays on; a later call with false does
     * not clear it.
     */
    @Override
    public void addChildView(View view, boolean interceptTouch) {
        addView(view);
        if (interceptTouch) {
            this.interceptTouch = interceptTouch;
        }
    }

    /**
     * Codes used in this class are 0 for page start, 1 for progress, 2 for finish, 3 for failure
     * and 4 for page change. Each is forwarded with the frame name and skipped after destroy.
     */
    public void dispatchEvent(int code, int type, String url, String msg) {
        if (isDestroyed()) {
            return;
        }
        listener.onFrameEvent(getCurrentUrl(), code, type, url, msg);
    }

    public void onFrameCallback(FrameCallbackData data, String successCode) {

    }

    public void onStage(int stage) {

    }

    /**
     * The listener hears of progress first, then event 1 goes out carrying the progress as its
     * type. At exactly 100, onPageFinished receives the title in its url parameter and
     * StringHelper.check(title) as its second argument.
     */
    @Override
    public void onProgress(int progress) {
        listener.onProgressChanged(this, progress);
        dispatchEvent(1, progress, null, null);

        if (100 == progress) {
            String title = getPageTitle();
            onPageFinished(title, StringHelper.check(title));
        }
    }

    @Override
    public void notifyPageChanged(String baseUrl) {
        dispatchEvent(4, 0, null, baseUrl);
    }

    /**
     * Uses a local copy of the listener so the null check and the calls see the same object. It
     * reports the failed URL as the title, then sends event 3 with type -1.
     */
    public void onLoadFailed(String url) {
        FrameListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onReceivedTitle(this, url);
        dispatchEvent(3, -1, url, null);
    }

    /**
     * Clears both flags and resets touch and module state before the listener hears of the start,
     * so a new page begins without the previous page's subscriptions. Requires setup, because
     * moduleLoader must exist.
     */
    @Override
    public void onPageStarted(String url, Bitmap favicon, boolean reset) {
        setLoading(false);
        setRendered(false);

        touchHelper.reset();
        moduleLoader.reset();

        listener.onPageStarted(this, url, favicon, reset);
        dispatchEvent(0, 0, null, url);
    }

    /**
     * Sets the loading flag, notifies the listener, then sends event 2 with type 100.
     */
    @Override
    public void onPageFinished(String url, boolean isReload) {

        setLoading(true);
        listener.onPageFinished(this, url, isReload);

        dispatchEvent(2, 100, null, url);
    }

    @Override
    public void reportError(String description, int errorCode, CharSequence url) {
        setRendered(true);
    }

    @Override
    public boolean sendTelecontrolKey(int code) {
        return false;
    }

    /**
     * TouchHelper gets the callback first and returns true if it consumes it. Otherwise viewappear
     * or viewdisappear is remembered as pending, and false is returned.
     */
    @Override
    public boolean dispatchCallback(String name, Object obj) {

        if (touchHelper.dispatch(name, obj)) {
            return true;
        }

        if (EventTypes.isViewAppear(name)) {
            viewAppearPending = true;
        }

        if (EventTypes.isViewDisappear(name)) {
            viewDisappearPending = true;
        }

        return false;
    }

    @Override
    public String getFrameName() {
        return currentUrl;
    }

    @Override
    public void loadUrl(String url, FrameCallback options) {
    }

    /**
     * Empty content treats baseUrl as the URL to load. Otherwise baseUrl becomes the HTML path and
     * historyUrl is passed as loadHtml's baseUrl.
     */
    @Override
    public void loadContent(String content, String baseUrl, String historyUrl) {
        if (StringUtils.isEmpty(content)) {
            loadUrlWithOptions(baseUrl, null);
        } else {
            loadHtml(baseUrl, content, historyUrl);
        }
    }

    /**
     * Runs the script through the two-argument form with no callback, so the returned value is
     * always null.
     */
    @Override
    public String evaluate(String script) {
        evaluate(script, null);
        return null;
    }

    @Override
    public void addInterface(FrameCallbackData callbackData, String interfaceName) {
    }

    @Override
    public void removeInterface(String interfaceName) {
    }

    /**
     * Asks for a scroll to the top and reports the back press as handled whatever the scroll
     * returns.
     */
    @Override
    public boolean handleBack() {
        scrollPageUp(true);
        return true;
    }

    @Override
    public void refreshLayer() {
    }

    /**
     * Sets both focus flags together so keyboard and touch-mode focus stay in step.
     */
    @Override
    public void setInteractive(boolean interactive) {
        setFocusable(interactive);
        setFocusableInTouchMode(interactive);
    }

    @Override
    public void setClickEnabled(boolean clickable) {
        setClickable(clickable);
    }

    /**
     * True only while rendered is false; reportError sets rendered and onPageStarted clears it
     * again.
     */
    @Override
    public boolean isTouchEnabled() {
        return !rendered;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void setCacheEnabled(boolean enabled) {
    }

    @Override
    public void setScaleEnabled(boolean enabled) {
    }

}
