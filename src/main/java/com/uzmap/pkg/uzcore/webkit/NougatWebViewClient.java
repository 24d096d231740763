/*
 * Handles navigation through the request-object callback, passing gesture, redirect, method and
 * headers to handleUrlLoading; returning true stops the WebView from loading the URL itself.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

class NougatWebViewClient extends MarshmallowWebViewClient {

	NougatWebViewClient(Context context, boolean decode, String path) {
		super(context, decode, path);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return handleUrlLoading(view, request.getUrl().toString(), request.hasGesture(),
				request.isRedirect(), request.getMethod(), request.getRequestHeaders());
	}
}
