package com.uzmap.pkg.openapi;

import com.uzmap.pkg.uzcore.UzWebView;

/**
 * The web view a module is given.
 */
public class WebViewProvider {

	private final UzWebView webView;

	public WebViewProvider(UzWebView webView) {
		this.webView = webView;
	}
}
