/*
 * A WebView response of the given MIME type whose stream is read as UTF-8.
 */
package com.uzmap.pkg.uzcore.webkit.resource;

import android.webkit.WebResourceResponse;

public class ContentResponse extends WebResourceResponse {

	public ContentResponse(String mimeType, ByteContent content) {
		super(mimeType, "utf-8", content);
	}
}
