/*
 * Serves WebView resource requests from the app's own content before the WebView fetches them.
 * interceptResource first offers the request to WebShare. If that gives nothing and URL decoding
 * is on, it maps the URL to a content path and builds a response from bytes loaded through
 * ResourceLoader. It picks the content or file builder by whether that path counts as a content
 * path. A null result at any step lets shouldInterceptRequest defer to the parent client.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.evdavex.core.io.MimeUtils;
import com.evdavex.sdk.WebShare;
import com.uzmap.pkg.uzcore.UrlResolver;
import com.uzmap.pkg.uzcore.content.ContentPathUtil;
import com.uzmap.pkg.uzcore.content.UrlCodec;
import com.uzmap.pkg.uzcore.webkit.resource.ByteContent;
import com.uzmap.pkg.uzcore.webkit.resource.ContentResponse;
import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

import java.util.Map;

class InterceptWebViewClient extends PageWebViewClient {

	InterceptWebViewClient(Context context, boolean decode, String path) {
		super(context, decode, path);
	}

	/**
	 * Handles only "contents:" URLs. It decodes the URL to find the bytes, tries the cache first,
	 * and returns null when nothing loads so the request falls through.
	 */
	private WebResourceResponse buildContentResponse(Context context,
			String url, String loadPath, String webTag) {
		WebResourceResponse ret = null;
		do {
			if (!url.startsWith("contents:")) {
				break;
			}
			final boolean cached = true;
			String mimeType = MimeUtils.mimeOf(loadPath);
			String originalPath = UrlCodec.decode(url);
			byte[] content = ResourceLoader.loadBytes(originalPath, true, cached);
			if (content == null) {
				break;
			}
			ByteContent stream = new ByteContent(content, originalPath);
			ret = new ContentResponse(mimeType, stream);
		} while (false);
		return ret;
	}

	private WebResourceResponse buildFileResponse(Context context, String url,
			String loadPath, String webTag) {
		WebResourceResponse ret = null;
		do {
			if (!url.startsWith("contents:")) {
				break;
			}
			final boolean memory = false;
			// Resolves without widget info and loads through the non-full-path loader. An empty
			// array counts as missing, so zero bytes return null.
			String originalPath = UrlResolver.resolve(url, (UZWidgetInfo) null);
			String mimeType = MimeUtils.mimeOf(loadPath);
			byte[] bytes = ResourceLoader.loadBytes(originalPath, memory, true);
			int size = bytes != null ? bytes.length : 0;
			if (size <= 0) {
				break;
			}
			ByteContent stream = new ByteContent(bytes, originalPath);
			ret = new ContentResponse(mimeType, stream);
		} while (false);
		return ret;
	}

	protected final WebResourceResponse interceptResource(WebView view,
			String url, boolean hasGesture, boolean isRedirect, String method,
			Map<String, String> headers) {
		Context context = view.getContext();
		String webTag = WebShare.makeWebviewTag(view);
		WebResourceResponse response = WebShare.shouldInterceptRequest(view,
				WebShare.makeRESRequest(view, url, hasGesture, isRedirect,
						method, headers));
		if (response != null) {
			return response;
		}
		if (!this.decodeUrls) {
			return null;
		}
		String loadPath = ContentPathUtil.toContentPath(url);
		boolean isContents = ContentPathUtil.isContentPath(loadPath);
		if (!isContents) {
			return buildFileResponse(context, url, loadPath, webTag);
		} else {
			return buildContentResponse(context, url, loadPath, webTag);
		}
	}

	@Override
	final public WebResourceResponse shouldInterceptRequest(WebView view,
			String url) {
		// The single-URL callback carries no gesture, redirect or headers, so the request is
		// treated as a plain GET.
		WebResourceResponse result = interceptResource(view, url, false, false,
				"GET", null);
		if (result != null) {
			return result;
		}
		return super.shouldInterceptRequest(view, url);
	}

}
