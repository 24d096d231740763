/*
 * One navigator per Activity, kept in a weak map keyed by the context, owns the main frame and is
 * its FrameListener host. loadPage must run first: it creates the root FrameWebView, makes it the
 * content view and loads the start url; methods that use page, such as reload, execJs and the
 * widget and window calls, throw while it is null. Page events come back here: onPageStarted and
 * onPageFinished track readiness, hide the splash and fire the pending load callback once, while
 * frame state goes on to the window controller.
 */
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;

import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.host.FrameListener;
import com.uzmap.pkg.uzcore.startup.SplashOverlay;
import com.uzmap.pkg.uzapp.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ModuleBridge;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzcore.uzmodule.bridge.ModuleCallback;
import com.uzmap.pkg.uzcore.uzmodule.calls.EvalScriptCall;
import com.uzmap.pkg.uzcore.uzmodule.calls.WidgetCall;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;
import com.uzmap.pkg.uzcore.widget.WidgetEntry;
import com.uzmap.pkg.uzcore.window.WindowController;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's pages in an Activity: its start page (the main frame, whose host it is), its splash,
 * and what the pages' urls and downloads lead to.
 */
public class WebNavigator implements FrameListener {

	/**
	 * Weak keys let an Activity's entry go once nothing else references that Activity.
	 */
	private static final Map<Context, WebNavigator> navigators = new WeakHashMap<Context, WebNavigator>();

	private final Activity activity;
	private final SplashOverlay splash;
	private FrameWebView page;
	private boolean pageReady;
	/**
	 * Answered on the next finished load, then cleared.
	 */
	private ModuleCallback loadCallback;
	/** ids of the widgets opened over the app, the last on top */
	private final List<String> widgets = new ArrayList<String>();

	private WebNavigator(Activity activity) {
		this.activity = activity;
		splash = new SplashOverlay(activity);
	}

	public static WebNavigator getInstance(Context context) {
		WebNavigator navigator = navigators.get(context);
		if (navigator == null) {
			// The context must be an Activity, or the cast throws ClassCastException.
			navigator = new WebNavigator((Activity) context);
			navigators.put(context, navigator);
		}
		return navigator;
	}

	/** Opens the main frame on the start page named by the app's settings, under the splash if asked. */
	public void loadPage(ModuleCallback callback, boolean showSplash) {
		loadCallback = callback;
		// The root frame is made once; later calls reuse it and only load the start url again.
		if (page == null) {
			page = new FrameWebView(0, activity, this);
			page.setFrameName("root");
			activity.setContentView(page);
			page.setup();
		}
		if (showSplash) {
			splash.show(false);
		}
		page.loadUrlWithOptions(getSettings().startUrl, null);
	}

	public boolean isPageReady() {
		return pageReady;
	}

	public void showWithAnimation(boolean manual, ResultCallback callback) {
		// The callback is told true at once, not when the splash animation ends; hiding instead
		// hands its callback to splash.hide.
		splash.show(manual);
		if (callback != null) {
			callback.onResult(true);
		}
	}

	public void hideWithAnimation(boolean force, ResultCallback callback) {
		splash.hide(force, callback);
	}

	public AppInfo getAppInfo() {
		return new AppInfo(getSettings().getAppId());
	}

	public void reload() {
		page.reload();
	}

	public void reload(String url) {
		// A null or empty url reloads the current page; any other is loaded in the main frame.
		if (url == null || url.length() == 0) {
			page.reload();
		} else {
			page.loadUrlWithOptions(url, null);
		}
	}

	public void refresh(String url) {
		reload(url);
	}

	public void execJs(String script) {
		page.evaluate(script);
	}

	/** Runs the call's script in the frame it names. */
	public void applyFrameStyle(UzWebView view, EvalScriptCall call) {
		view.evalScript(call);
	}

	/** The page's values (its pageParam). */
	public void setFrameData(UzWebView view, UZModuleContext data) {
		// The data becomes its JSON text and is handed to a new ModuleBridge set on the view.
		view.setModuleRegistry(new ModuleBridge(String.valueOf(data.toJson())));
	}

	/** Opens another widget's start page in a window of its own, named by the widget's id. */
	public void openWidget(WidgetEntry entry) {
		entry.call.name = entry.id;
		entry.call.url = entry.path + "index.html";
		entry.call.settings = AppSettings.load(activity, entry.path);
		// Removing first moves a reopened widget to the top instead of listing it twice: [a, b]
		// then opening a gives [b, a].
		widgets.remove(entry.id);
		widgets.add(entry.id);
		WindowController.of(page).open(0, page, entry.call);
	}

	/** Closes the widget the call names, else the top one; the app's own id, or no id with none open, closes the app. */
	public void closeWidget(WidgetCall call, boolean animated) {
		// An explicit id wins, else the top of the list, else null: with [a, b] and no id, b
		// closes; with none open and no id, the Activity finishes.
		String id = call.widgetId != null ? call.widgetId : widgets.isEmpty() ? null : widgets.get(widgets.size() - 1);
		if (id == null || id.equals(getSettings().getAppId())) {
			activity.finish();
		} else if (widgets.remove(id)) {
			call.name = id;
			WindowController.of(page).closeWindow(call);
		}
	}

	/** Closes the named window, else the front one; closing the start page closes the app. */
	public void close(String name, boolean animated) {
		WindowController.of(page).close(name);
	}

	public void setOrientation(int orientation) {
		activity.setRequestedOrientation(orientation);
	}

	public String getScreenOrientation() {
		int orientation = activity.getResources().getConfiguration().orientation;
		// Only landscape maps to landscape_left; portrait and an undefined orientation both give
		// portrait_up.
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape_left" : "portrait_up";
	}

	public void setKeepScreenOn(boolean keepOn) {
		setFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keepOn);
	}

	public void setFullScreen(boolean fullScreen, boolean preserveNav) {
		setFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN, fullScreen);
		// Navigation hides only when going full screen without preserving it; every other case
		// writes 0, clearing all system UI flags set earlier.
		activity.getWindow().getDecorView().setSystemUiVisibility(fullScreen && !preserveNav
				? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0);
	}

	public String getStatusBarAppearance() {
		// The answer is the text "true" or "false", from whether the translucent status flag is
		// set.
		return String.valueOf(hasFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));
	}

	public String getNavigationBarAppearance() {
		return String.valueOf(hasFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION));
	}

	private void setFlag(int flag, boolean on) {
		Window window = activity.getWindow();
		if (on) {
			window.addFlags(flag);
		} else {
			window.clearFlags(flag);
		}
	}

	private boolean hasFlag(int flag) {
		return (activity.getWindow().getAttributes().flags & flag) != 0;
	}

	public Activity getActivity() {
		return activity;
	}

	public AppSettings getSettings() {
		return AppRuntime.getInstance().getSettings();
	}

	public boolean handlePageError(UzWebView view, int errorCode, String description, String failingUrl) {
		return false;
	}

	/** Phone, mail and sms links go to the system. */
	public boolean handleUrl(UzWebView view, String url) {
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();
		// Only these three schemes leave the web view; false means this method did not handle the
		// url.
		if ("tel".equals(scheme) || "mailto".equals(scheme) || "sms".equals(scheme)) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			return true;
		}
		return false;
	}

	public boolean isBlockedUrl(String url) {
		return false;
	}

	public void onResourceLoad(String url) {
	}

	public boolean handleSslError(SslErrorHandler handler, SslError error) {
		return false;
	}

	public boolean onDownloadStart(FrameWebView view, String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// Every download is handed to the system as a view intent and reported as handled.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}

	@Override
	public void onFrameEvent(String frameName, int state, int progress, String title, String url) {
		// Frame state from every frame of the Activity goes to the main frame's window controller.
		WindowController.of(page).onFrameState(frameName, state, progress, title, url);
	}

	/**
	 * Views land in the container setContentView placed the page in, beside the page.
	 */
	@Override
	public void attachView(View view) {
		((ViewGroup) page.getParent()).addView(view);
	}

	@Override
	public void addFrameView(View view, ViewGroup.LayoutParams lp, String tagName, boolean fixed,
			boolean draggable) {
		((ViewGroup) page.getParent()).addView(view, lp);
	}

	@Override
	public void onPageStarted(UzWebView view, String url, Bitmap favicon, boolean emptyHistory) {
		// Cleared at every load start, so isPageReady is false until that load finishes.
		pageReady = false;
	}

	@Override
	public void onPageFinished(UzWebView view, String url, boolean localUrl) {
		// Each finished load hides the splash; the callback is reached only by the first finish
		// after it was set.
		pageReady = true;
		splash.hide(false, null);
		if (loadCallback != null) {
			loadCallback.success(new JSONObject(), true);
			loadCallback = null;
		}
	}

	@Override
	public AppSettings getAppSettings() {
		return getSettings();
	}

	@Override
	public View findView(String viewName) {
		return (View) WindowController.of(page).find(null, viewName);
	}

	@Override
	public int getFrameWidth() {
		return AppConfig.pxToDp(page.getWidth());
	}

	@Override
	public int getFrameHeight() {
		return AppConfig.pxToDp(page.getHeight());
	}

	@Override
	public String getHostUrl() {
		// Before the page has a url, the start url from the settings is returned.
		String url = page.getUrl();
		return url != null ? url : getSettings().startUrl;
	}
}
