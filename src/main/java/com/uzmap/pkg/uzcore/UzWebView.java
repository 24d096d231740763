/*
 * The contract a page's web view offers the module dispatcher, its hosting window and the web view
 * clients: frame identity and kind, loading and its callbacks, visibility, scrolling, sizes, child
 * views, native module bridges and script evaluation. The default methods rest on getView,
 * getParent, getFrameName, postTask, AppConfig and WindowController, so an implementation gets
 * them by supplying those. Window and page records are looked up through WindowController.of(this)
 * rather than held by the view.
 */
package com.uzmap.pkg.uzcore;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.openapi.WebViewProvider;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.host.FrameBridge;
import com.uzmap.pkg.uzcore.host.FrameListener;
import com.uzmap.pkg.uzcore.uzmodule.ModuleBridge;
import com.uzmap.pkg.uzcore.uzmodule.PageInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.calls.EvalScriptCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.ScriptEvent;
import com.uzmap.pkg.uzcore.uzmodule.calls.VisibilityCall;
import com.uzmap.pkg.uzcore.uzmodule.event.ModuleEvent;
import com.uzmap.pkg.uzcore.webkit.FrameLoadState;
import com.uzmap.pkg.uzcore.window.WindowController;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

/**
 * A page's web view, as the module dispatcher and the web view clients see it.
 */
public interface UzWebView {

	View getView();

	String getName();

	ViewParent getParent();

	void clearFocus();

	void clearCache(boolean includeDiskFiles);

	boolean isDestroyed();

	void setup();

	void destroy();

	void setFrameName(String ref);

	String getFrameName();

	/**
	 * The page name is the frame name unless an implementation overrides it.
	 */
	default String getPageName() {
		return getFrameName();
	}

	boolean isMainFrame();

	boolean isFrame();

	boolean isRootFrame();

	boolean isOverlayFrame();

	AppSettings getPageInfo();

	UZWidgetInfo getWidgetInfo();

	FrameListener getFrameHost();

	/**
	 * Each call asks WindowController for this view's controller; getWinPage, getFramePage and
	 * evalScript all go through it.
	 */
	default WindowController getController() {
		return WindowController.of(this);
	}

	default PageInfo getWinPage() {
		return getController().windowOf(this);
	}

	default PageInfo getFramePage() {
		return getController().infoOf(this);
	}

	void loadUrl(String url, FrameCallback options);

	void loadUrlWithOptions(String url, FrameCallback options);

	void loadContent(String content, String baseUrl, String historyUrl);

	void openPage(String path, boolean pageMode);

	boolean isLoading();

	void onPageStarted(String url, Bitmap favicon, boolean emptyHistory);

	void onPageFinished(String url, boolean localUrl);

	void onProgress(int progress);

	void reportError(String description, int errorCode, CharSequence failingUrl);

	void notifyPageChanged(String url);

	void setTitle(String title);

	String getPageTitle();

	String getPageUrl();

	void notifyPause();

	void notifyResume();

	void notifyScrollToBottom();

	boolean handleBack();

	/**
	 * aboveAll also raises the view over its siblings; the call argument is not read here.
	 */
	default void showPage(VisibilityCall call, boolean aboveAll) {
		getView().setVisibility(View.VISIBLE);
		if (aboveAll) {
			getView().bringToFront();
		}
	}

	/**
	 * GONE takes the view out of layout, not just out of sight; restorePage undoes it.
	 */
	default void hidePage() {
		getView().setVisibility(View.GONE);
	}

	default void restorePage() {
		getView().setVisibility(View.VISIBLE);
	}

	void refreshLayer();

	boolean scrollPageDown(boolean bottom);

	boolean scrollPageUp(boolean top);

	boolean scrollToPosition(int x, int y);

	boolean scrollByOffset(int x, int y);

	/**
	 * Page sizes are dp and become pixels through AppConfig.dpToPx.
	 */
	default int convertSize(int size) {
		return AppConfig.dpToPx(size);
	}

	int getFrameWidth();

	int getFrameHeight();

	default int getWinWidth() {
		// Measures the parent, not this view, and reports it in dp; the parent must be a View or
		// the cast throws.
		return AppConfig.pxToDp(((View) getParent()).getWidth());
	}

	default int getWinHeight() {
		return AppConfig.pxToDp(((View) getParent()).getHeight());
	}

	int getWidthDp();

	int getHeightDp();

	void attachView(View view);

	void addViewToFrame(View view, ViewGroup.LayoutParams lp, String tagName, boolean fixed, boolean draggable);

	void addChildView(View view, boolean interceptEvents);

	View findViewByName(String viewName);

	void setInteractive(boolean interactive);

	void setClickEnabled(boolean clickable);

	void setDisabled(boolean disabled);

	boolean isDisabled();

	boolean isTouchEnabled();

	PageLoader getScrollHelper();

	boolean postTask(Runnable runnable, long delay);

	void onAttach();

	void onDetach();

	void setListener(FrameBridge listener);

	FrameBridge getListener();

	void setPageCallback(FrameLoadState pageCallback);

	FrameLoadState getPageCallback();

	void setModuleRegistry(ModuleBridge registry);

	ModuleBridge getModuleRegistry();

	ModuleBridge getModuleManager();

	WebViewProvider getProvider();

	void addInterface(FrameCallbackData callbackData, String interfaceName);

	void removeInterface(String interfaceName);

	Object callMethod(String moduleName, String methodName, UZModuleContext context);

	String evaluate(String script);

	default void evalScript(EvalScriptCall call) {
		getController().performAction(call);
	}

	/**
	 * A delay of 0 defers the script until after the current work rather than running it inline.
	 */
	default void evalScriptAsync(final EvalScriptCall call) {
		postTask(new Runnable() {
			@Override
			public void run() {
				evalScript(call);
			}
		}, 0);
	}

	void handleEvent(ModuleEvent event);

	void removeEvent(ModuleEvent event);

	void dispatchModule(ScriptEvent event, boolean multi);

	boolean dispatchCallback(String what, Object data);

	boolean isEventEnabled(EventTypes.EventKind event);

	boolean sendTelecontrolKey(int code);

	// what a native page's frame (frame/FramePageView) sets on its web view
	void reload();

	void loadHtml(String htmlPath, String htmlStr, String baseUrl);

	void setCacheEnabled(boolean enabled);

	void setScaleEnabled(boolean enabled);

	void setOverScrollMode(int mode);

	void setHorizontalScrollBarEnabled(boolean enabled);

	void setVerticalScrollBarEnabled(boolean enabled);

	/** Long press selects and edits the page's text. */
	default void setEditable(boolean editable) {
		// Turning long click off also turns off the long-press text selection.
		getView().setLongClickable(editable);
	}

	default void setTransparent(boolean transparent) {
		// Only true changes anything: false leaves the current background as it is.
		if (transparent) {
			getView().setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/** A masked frame keeps the touches from what lies under it. */
	default void setMaskEnabled(boolean mask) {
		// As with transparency, false does not make the view unclickable again.
		if (mask) {
			getView().setClickable(true);
		}
	}

	/** A full-screen frame lays out under the system bars. */
	default void setFullscreen(boolean fullscreen) {
		// The flag is inverted: fullscreen true means the view does not pad itself for the system
		// bars.
		getView().setFitsSystemWindows(!fullscreen);
	}
}
