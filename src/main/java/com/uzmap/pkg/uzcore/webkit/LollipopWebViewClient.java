/*
 * Handles resource interception through the request-object callback of API 21 and later, unpacking
 * URL, gesture, method and headers into interceptResource. A null result falls back to the
 * superclass's handling.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

class LollipopWebViewClient extends InterceptWebViewClient {

	LollipopWebViewClient(Context context, boolean decode, String path) {
		super(context, decode, path);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		WebResourceResponse result = interceptResource(view, request.getUrl().toString(),
				request.hasGesture(), false, request.getMethod(), request.getRequestHeaders());
		if (result != null) {
			return result;
		}
		return super.shouldInterceptRequest(view, request);
	}
}
