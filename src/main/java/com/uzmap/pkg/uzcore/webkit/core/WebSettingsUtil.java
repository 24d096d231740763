/*
 * Static helpers for WebView settings: configure turns on script, storage and file access with
 * UTF-8 text, and openPage sets the viewport mode before loading.
 */
package com.uzmap.pkg.uzcore.webkit.core;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebSettingsUtil {

	public static void configure(WebView view, boolean debug) {
		WebSettings settings = view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("utf-8");
		// This switch is static, so it affects every WebView in the process.
		WebView.setWebContentsDebuggingEnabled(debug);
	}

	public static void openPage(WebView view, String path, boolean pageMode) {
		WebSettings settings = view.getSettings();
		// Wide viewport and overview mode both follow pageMode, and they are set before loadUrl so
		// the page lays out with them.
		settings.setUseWideViewPort(pageMode);
		settings.setLoadWithOverviewMode(pageMode);
		view.loadUrl(path);
	}

	public static void setInteractive(WebView view, boolean interactive) {
		view.setFocusable(interactive);
		view.setFocusableInTouchMode(interactive);
	}

	public static void setBounceEnabled(WebView view, boolean bounce) {
		view.setOverScrollMode(bounce ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
	}

	public static void setClickEnabled(WebView view, boolean clickable) {
		view.setClickable(clickable);
	}
}
