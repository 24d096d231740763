/*
 * Routes a WebView's downloads, key events and focus changes to abstract hooks that a frame view
 * implements, and wraps common calls for loading, zoom, cache and teardown. The listeners are set
 * in the constructor, so every subclass gets them. destroy marks the view so that isDestroyed can
 * be checked after teardown.
 */
package com.uzmap.pkg.uzcore.webkit.core;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.uzcore.AppConfig;

/**
 * The WebView under a frame: downloads, keys and focus go to the frame's handlers.
 */
public abstract class BaseWebView extends WebView {

	protected FrameCallback defaultOptions;

	/**
	 * Set once by destroy and never cleared.
	 */
	private boolean destroyed;

	public BaseWebView(Context context, boolean isMain) {
		super(context);
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				handleDownload(url, userAgent, contentDisposition, mimetype, contentLength);
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				onFocusChanged(view, hasFocus);
			}
		});
	}

	protected abstract boolean handleDownload(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength);

	protected abstract boolean onKeyEvent(KeyEvent event);

	protected abstract void onFocusChanged(View view, boolean gainFocus);

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The hook sees each key first; returning true consumes the key and skips WebView's own
		// handling, such as scrolling.
		return onKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	public void loadUrl(String url, FrameCallback options) {
		loadUrl(url);
	}

	protected void loadContentData(String content, String baseUrl, String historyUrl) {
		// The content is loaded as UTF-8 HTML, and relative links resolve against baseUrl.
		loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", historyUrl);
	}

	protected int scaleSize(int size) {
		return AppConfig.dpToPx(size);
	}

	/** 0 shown, 4 invisible, 8 gone. */
	protected int getDisplayLevel() {
		return getVisibility();
	}

	protected void clearResources() {
		// Clears the back/forward history and the child views; the cache and the current page
		// stay.
		clearHistory();
		removeAllViews();
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	public void destroy() {
		// The flag is set before teardown, so callers during destroy already see it.
		destroyed = true;
		super.destroy();
	}

	public void loadHtml(String htmlPath, String htmlStr, String baseUrl) {
		loadContentData(htmlStr, htmlPath, null);
	}

	public void setCacheEnabled(boolean enabled) {
		getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
	}

	public void setScaleEnabled(boolean enabled) {
		// Zoom support and the built-in zoom controls are switched together.
		getSettings().setSupportZoom(enabled);
		getSettings().setBuiltInZoomControls(enabled);
	}
}
