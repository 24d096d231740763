package com.uzmap.pkg.uzcore.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.config.AppSettings;

/**
 * Sets a frame's clients: the page client for its API level and a chrome client for progress and title.
 */
class FrameClient {

	interface FrameCallbacksBase {

		void onProgressChanged(int progress);

		void notifyTitle(String title);
	}

	/**
	 * The frame receives progress and title itself, so FrameWebView must implement
	 * FrameCallbacksBase.
	 */
	static void attach(FrameWebView view) {
		AppSettings settings = view.getPageInfo();
		// PageWebViewClient installs the page client, based on the settings' encrypted flag and
		// root path.
		PageWebViewClient.install(view, settings.encrypted, settings.rootPath);
		final FrameCallbacksBase callbacks = view;
		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				callbacks.onProgressChanged(progress);
			}

			@Override
			public void onReceivedTitle(WebView webView, String title) {
				callbacks.notifyTitle(title);
			}
		});
	}
}
