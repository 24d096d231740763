/*
 * Routes load errors by frame: main-frame failures go to reportPageError and subresource failures
 * go to ignorePageError, each with the URL, error code and description.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

class MarshmallowWebViewClient extends LollipopWebViewClient {

	MarshmallowWebViewClient(Context context, boolean decode, String path) {
		super(context, decode, path);
	}

	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		String url = request.getUrl().toString();
		// isForMainFrame is false for images, scripts and other subresources of the page.
		if (request.isForMainFrame()) {
			reportPageError(view, url, error.getErrorCode(), error.getDescription());
		} else {
			ignorePageError(view, url, error.getErrorCode(), error.getDescription());
		}
	}
}
