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
import com.uzmap.pkg.uzcore.frame.FrameBridge;
import com.uzmap.pkg.uzcore.frame.FrameListener;
import com.uzmap.pkg.uzcore.frame.ParentFrame;
import com.uzmap.pkg.uzcore.frame.TouchHelper;
import com.uzmap.pkg.uzcore.header.ViewUtil;
import com.uzmap.pkg.uzcore.uzmodule.ModuleBridge;
import com.uzmap.pkg.uzcore.uzmodule.ModuleLoader;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.event.ModuleEvent;
import com.uzmap.pkg.uzcore.uzmodule.event.ScriptEvent;
import com.uzmap.pkg.uzcore.webkit.FrameLoadState;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.Map;

public class FrameWebView extends FrameLayout implements UzWebView {

    protected String currentUrl;
    @Override
    public void evaluate(String script, ValueCallback callback) {
    }

    @Override
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    @Override
    public String resolveUrl(String url) {
        return moduleLoader.resolve(url);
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
    public boolean scrollByPixels(int dx, int dy) {
        if (isDestroyed()) {
            return false;
        }

        super.scrollBy(dx, dy);
        invalidate();

        return true;
    }

    public final static String htmlMimeType = Build.VERSION.SDK_INT >= 21 ? "text/html; charset=UTF-8" : "text/html";
    private int threshold;
    private int lastScrollY;
    private static float density = AppConfig.density;
    private static int scrollSlop = (int) (density * 1.5f);
    private boolean rendered;
    private boolean loading;
    private boolean marked;
    private boolean viewAppearPending;
    private boolean viewDisappearPending;
    private TouchHelper touchHelper;
    private FrameBridge bridge;
    private FrameLoadState loadState;
    private ModuleLoader moduleLoader;
    private ModuleBridge moduleBridge;
    private int frameType;

    @Override
    public boolean isChildFrame() {
        return frameType != 0;
    }

    @Override
    public boolean isOverlay() {
        return frameType == 1;
    }

    @Override
    public boolean isModal() {
        return frameType == 3;
    }

    @Override
    public boolean isRoot() {
        return frameType == 0;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public Bitmap getFavicon() {
        return null;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    @Override
    public void reload() {
    }

    @Override
    public void stopLoading() {
    }

    @Override
    public void pauseTimers() {
    }

    @Override
    public void resumeTimers() {
    }

    @Override
    public void clearHistory() {
    }

    @Override
    public void clearCache(boolean y) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public int getViewportWidth() {
        return listener.getViewportWidth();
    }

    @Override
    public int getViewportHeight() {
        return listener.getViewportHeight();
    }

    private long lastScrollTime = SystemClock.uptimeMillis();

    protected View findViewByFrameId(String frameId) {
        return null;
    }

    @Override
    public WebViewProvider getWebViewProvider() {
        if (webViewProvider == null) {
            webViewProvider = new WebViewProvider(this);
        }

        return webViewProvider;
    }

    public FrameWebView(int frameType, Context context, FrameListener frameListener) {
        super(context);
        this.listener = frameListener;
        this.frameType = frameType;
        touchHelper = new TouchHelper(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        try {
            if (touchHelper.isIdle()) {
                return super.dispatchTouchEvent(event);
            }

            touchHelper.onTouch(event);
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean shouldHandle(EventTypes.Kind k) {
        return touchHelper.shouldHandle(k);
    }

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
    public Object callModule(String moduleName, String methodPath, UZModuleContext moduleContext) {
        return moduleLoader.invoke(moduleName, methodPath, moduleContext);
    }

    @Override
    public FrameBridge getBridge() {
        return bridge;
    }

    @Override
    public void setBridge(FrameBridge frameBridge) {
        this.bridge = frameBridge;
    }

    @Override
    public FrameLoadState getLoadState() {
        return loadState;
    }

    @Override
    public void setLoadState(FrameLoadState loadState) {
        this.loadState = loadState;
    }

    @Override
    public void setModuleBridge(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override
    public ModuleBridge getModuleBridge() {
        if (isDestroyed()) {
            return null;
        }
        ModuleBridge bridge = this.moduleBridge;
        return bridge == null ? new ModuleBridge(null) : bridge;
    }

    @Override
    public ModuleBridge getWindowModuleBridge() {
        if (isDestroyed()) {
            return null;
        }
        return listener.getModuleBridge();
    }

    public void setSecure(boolean isHttps) {
    }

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

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
    }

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

    @Override
    public void loadData(String data, String mimeType, String encoding) {
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    }

    @Override
    public void goBack() {
    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        return false;
    }

    @Override
    public boolean canGoForward() {
        return false;
    }

    @Override
    public void goBackOrForward(int steps) {
    }

    @Override
    public void goForward() {
    }

    @Override
    public boolean pageDown(boolean bottom) {
        return false;
    }

    @Override
    public boolean pageUp(boolean top) {
        return false;
    }

    @Override
    public void loadFrameUrl(String url, FrameCallback cb) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("http")) {
            setSecure(true);
        } else {
            setSecure(false);
        }

        if (cb != null) {
            String mediaVol = cb.getExtra();
            if (mediaVol != null) {
                setVisible(mediaVol, false);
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

    @Override
    public String getPageTitle() {

        if (isDestroyed()) {
            return "";
        }

        return pageTitle == null ? "" : pageTitle;
    }

    @Override
    public void setVisible(String mediaVol, boolean loadLib) {
    }

    @Override
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @Override
    public void setDebug(boolean flag) {
    }

    @Override
    public void setAllowed(boolean flag) {
    }

    @Override
    public void setActive(boolean flag) {
    }

    @Override
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    @Override
    public boolean isMarked() {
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

    @Override
    public View findView(String tag) {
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

    @Override
    public void initLoader() {
        AppSettings settings = getAppSettings();
        boolean param = settings.debug;
        String key = settings.getKey();
        moduleLoader = new ModuleLoader(this);
        moduleLoader.init(param, key);
    }

    @Override
    public FrameListener getListener() {
        return listener;
    }

    @Override
    public boolean isSwipeEnabled(boolean flag) {
        isDestroyed();
        return false;
    }

    @Override
    public boolean isNavigationEnabled(boolean flag) {
        isDestroyed();
        return false;
    }

    @Override
    public AppSettings getAppSettings() {
        if (isDestroyed()) {
            return null;
        }
        return listener.getAppSettings();
    }

    public UZWidgetInfo getWidgetInfo() {
        if (isDestroyed()) {
            return null;
        }
        AppSettings settings = listener.getAppSettings();
        return settings.getWidgetInfo();
    }

    @Override
    public PageLoader getPageLoader() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isRendered() {
        return rendered;
    }

    private FrameListener listener;

    private String pageTitle;

    private WebViewProvider webViewProvider;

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
    public String getFrameId() {
        if (isDestroyed()) {
            return null;
        }
        return listener.getFrameId();
    }

    @Override
    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public String getFrameUrl() {
        return getCurrentUrl();
    }

    @Override
    public int getEdge(int gravity) {
        View parent = (View) getParent();
        if (parent == null) {
            parent = this;
        }
        // 48 = top, 3 = left, 80 = bottom, 5 = right (Gravity values)
        return gravity == 48 ? parent.getTop()
                : gravity == 3 ? parent.getLeft() : gravity == 80 ? parent.getBottom() : gravity == 5 ? parent.getRight() : 0;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        if (!touchHelper.isEnabled()) {
            return;
        }

        atBottom = (clampedY && scrollY > 0);
        if (clampedY && scrollY > 0) {
            onScrollToBottom();
            return;
        }

        int contentPixels = (int) (getContentHeight() * density);

        int limitY = contentPixels - threshold;

        int targetY = scrollY + getHeight();

        int deltaScrollY = scrollY - lastScrollY;
        boolean validFiring = deltaScrollY > scrollSlop || targetY == contentPixels;
        lastScrollY = scrollY;
        if (targetY >= limitY && validFiring) {
            onScrollToBottom();
        }
    }

    private boolean atBottom;

    private boolean interceptTouch;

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

    @Override
    public void onScrollToBottom() {

        if (!touchHelper.isEnabled()) {
            return;
        }

        long now = SystemClock.uptimeMillis();
        long deltaTime = now - lastScrollTime;
        lastScrollTime = now;

        if (deltaTime > 260) {
            onEvent("scrolltobottom", null);
        }
    }

    @Override
    public String toString() {
        return "frame[" + getCurrentUrl() + "]@" + Integer.toHexString(hashCode());
    }

    @Override
    public boolean isViewReady() {
        return ViewUtil.isShown(this);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onModuleEvent(ModuleEvent retrieved) {

        if (listener == null || retrieved.isConsumed()) {
            return;
        }

        if (listener.onModuleEvent(retrieved)) {
            return;
        }

        touchHelper.applyEvent(retrieved);

        String name = retrieved.name;

        if (EventTypes.isViewAppear(name)) {
            if (viewAppearPending) {
                onEvent("viewappear", null);
            }
        } else if (EventTypes.isViewDisappear(name)) {
        } else if (EventTypes.isScrollToBottom(name)) {
            int t = retrieved.getInt("threshold");
            setThreshold(t);
        }
    }

    @Override
    public void onModuleAction(ModuleEvent event) {
        FrameListener listener = this.listener;
        if (listener != null && !listener.onModuleAction(event)) {
            touchHelper.handleAction(event.name);
        }
    }

    @Override
    public void sendScriptEvent(ScriptEvent event, boolean flag) {
        ParentFrame parentFrame = (ParentFrame) getParent();
        if (parentFrame != null) {
            parentFrame.sendScriptEvent(event, flag);
        }
    }

    @Override
    public void onViewAppear() {
        ParentFrame parentFrame = (ParentFrame) getParent();
        if (parentFrame != null) {
            parentFrame.onAppear();
        }
    }

    @Override
    public void onViewDisappear() {
        ParentFrame parentFrame = (ParentFrame) getParent();
        if (parentFrame != null) {
            parentFrame.onDisappear();
        }
    }

    @Override
    public void onTitleReceived(String title) {
    }

    @Override
    public void notifyViewAdded(View child) {
        if (isDestroyed()) {
            return;
        }

        listener.onViewAdded(child);
    }

    @Override
    public void notifyViewAdded(View child, ViewGroup.LayoutParams params, String pageName,
                                boolean updateOpt, boolean show) {
        if (isDestroyed()) {
            return;
        }

        listener.onViewAddedWithParams(child, params, pageName, updateOpt, show);
    }

    @Override
    public int getWidthDp() {
        return AppConfig.pxToDp(getWidth());
    }

    @Override
    public int getHeightDp() {
        return AppConfig.pxToDp(getHeight());
    }

    @Override
    public void addChild(View view, boolean interceptTouch) {
        addView(view);
        if (interceptTouch) {
            this.interceptTouch = interceptTouch;
        }
    }

    public void dispatchEvent(int code, int type, String url, String msg) {
        if (isDestroyed()) {
            return;
        }
        listener.onFrameEvent(getCurrentUrl(), code, type, url, msg);
    }

    @Override
    public void onFrameCallback(FrameCallbackData data, String successCode) {

    }

    @Override
    public void onStage(int stage) {

    }

    @Override
    public void onProgressChanged(int progress) {
        listener.onProgress(this, progress);
        dispatchEvent(1, progress, null, null);

        if (100 == progress) {
            String title = getPageTitle();
            onPageFinished(title, StringHelper.check(title));
        }
    }

    @Override
    public void onFrameStarted(String baseUrl) {
        dispatchEvent(4, 0, null, baseUrl);
    }

    @Override
    public void onLoadFailed(String url) {
        FrameListener listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.onLoadFailed(this, url);
        dispatchEvent(3, -1, url, null);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon, boolean reset) {
        setLoading(false);
        setRendered(false);

        touchHelper.reset();
        moduleLoader.reset();

        listener.onPageStarted(this, url, favicon, reset);
        dispatchEvent(0, 0, null, url);
    }

    @Override
    public void onPageFinished(String url, boolean isReload) {

        setLoading(true);
        listener.onPageFinished(this, url, isReload);

        dispatchEvent(2, 100, null, url);
    }

    @Override
    public void onPageError(String description, int errorCode, CharSequence url) {
        setRendered(true);
    }

    @Override
    public boolean onEvent(String name, Object obj) {

        if (touchHelper.onEvent(name, obj)) {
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

}
