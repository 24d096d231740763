/*
 * A WebViewClient that sends the page lifecycle, error, HTTP authentication, SSL and URL-loading
 * callbacks of a UzWebView through a WebNavigator obtained from the context. onPageStarted stores
 * the normalized URL in lastUrl, and onPageFinished reports completion only when the finished URL
 * matches it and the view's original URL. Load errors go to reportPageError, which lets the
 * navigator handle them first and otherwise loads the app's error/error.html, passing the failure
 * details through a ModuleBridge. The static install method picks a subclass by API level and
 * attaches it to the view.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavex.LocalizedStrings;
import com.evdavex.core.icons.IconRegistry;
import com.evdavex.io.IoUtils;
import com.evdavex.core.io.UrlHelper;
import com.evdavex.log.Logger;
import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.uzcore.UrlResolver;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.WebNavigator;
import com.uzmap.pkg.uzcore.content.UrlCodec;
import com.uzmap.pkg.uzcore.external.DialogHelper;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.uzmodule.ModuleBridge;
import com.uzmap.pkg.uzcore.webkit.auth.HttpAuthHelper;

import java.util.Map;

class PageWebViewClient extends WebViewClient {
	/**
	 * When true, incoming URLs are decoded with UrlCodec before routing, and the error page URL is
	 * encoded before it is checked and loaded.
	 */
	protected boolean decodeUrls;

	private long pageStartTime;

	/**
	 * Starts as an empty string, so the equals call in onPageFinished never sees null.
	 */
	protected String lastUrl = "";

	protected WebNavigator urlNavigator;

	protected String basePath;

	PageWebViewClient(Context context, boolean decode, String basePath) {
		this.decodeUrls = decode;
		this.basePath = basePath;
		this.urlNavigator = WebNavigator.getInstance(context);
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {

	}

	/**
	 * Returns early if the view is destroyed. Otherwise it reports the error to the view before
	 * the navigator gets a chance to consume it, so the view records every error that reaches this
	 * point.
	 */
	final protected void reportPageError(WebView view, String failingUrl,
			int errorCode, CharSequence description) {
		Logger.log("onReceivedPageError: " + failingUrl + ", " + errorCode
				+ ", " + description);
		UzWebView webView = (UzWebView) view;
		if (webView.isDestroyed()) {
			return;
		}
		webView.reportError(failingUrl, errorCode, description);
		String desc = description != null ? description.toString() : "";
		if (urlNavigator.handlePageError(webView, errorCode, desc, failingUrl)) {
			return;
		}
		// A remote URL that fails with -1 (WebViewClient.ERROR_UNKNOWN) gets no error page, while
		// local failures with the same code still do.
		if (UrlHelper.isRemoteUrl(failingUrl) && errorCode == -1) {
			return;
		}
		ParamMap paramMap = new ParamMap();
		paramMap.put("failedUrl", failingUrl);
		paramMap.put("errorCode", errorCode);
		paramMap.put("description", description);
		// The error page can only read the failure details through this bridge, built from the
		// ParamMap's string form, so it must be set before the load below.
		webView.setModuleRegistry(new ModuleBridge(paramMap.toString()));
		String rootPath = webView.getPageInfo().rootPath;
		// The error page sits under the current page's root path; for example, a rootPath of
		// "widget/" gives "widget/error/error.html".
		String url = rootPath + "error/error.html";
		if (decodeUrls) {
			url = UrlCodec.encode(url);
		}
		// If the app has no error page, nothing is loaded and the failed page stays as it is.
		if (IoUtils.exists2(url)) {
			webView.loadUrl(url, (FrameCallback) null);
		}
	}

	/**
	 * Returning true stops the WebView from loading the URL. That happens when the navigator
	 * handles the URL, blocks it, or URLUtil rejects it. Only a URL that passes all three checks
	 * notifies the view of a page change and returns false, so the WebView loads it itself.
	 */
	final protected boolean handleUrlLoading(WebView view, String url,
			boolean hasGesture, boolean isRedirect, String method,
			Map<String, String> headers) {
		if (decodeUrls) {
			url = UrlCodec.decode(url);
		}
		if (urlNavigator.handleUrl((UzWebView) view, url)) {
			return true;
		}
		if (urlNavigator.isBlockedUrl(url)) {
			return true;
		}
		if (!URLUtil.isValidUrl(url)) {
			if (Logger.enabled) {
				Logger.debug(
						"native",
						"WebViewClient shouldOverrideUrlLoading not valid Url: "
								+ url);
			}
			return true;
		}
		((UzWebView) view).notifyPageChanged(url);
		return false;
	}

	@Override
	final public void onLoadResource(WebView view, String url) {
		if (Logger.enabled) {
			Logger.debug("native", "WebViewClient onLoadResource: "
					+ url);
		}
		urlNavigator.onResourceLoad(url);
	}

	@Override
	final public void onPageFinished(WebView view, String url) {
		System.currentTimeMillis();
		UzWebView webView = (UzWebView) view;
		// Finish events that arrive while the view still reports loading, or after it is
		// destroyed, are ignored.
		if (webView.isLoading() || webView.isDestroyed()) {
			return;
		}
		if (UrlHelper.isEmptyUrl(url)) {
			return;
		}
		String referUrl = view.getOriginalUrl();
		// only the page that was last started and not redirected counts as finished
		if (!lastUrl.equals(url) || !url.equals(referUrl)) {
			return;
		}
		// Only remote pages refresh the icon registry after the view is told the page has
		// finished.
		boolean isRemoteUrl = UrlHelper.isRemoteUrl(url);
		webView.onPageFinished(url, isRemoteUrl);
		if (isRemoteUrl) {
			IconRegistry.getInstance().refresh();
		}
	}

	@Override
	final public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageStartTime = System.currentTimeMillis();
		UzWebView webView = (UzWebView) view;
		if (webView.isDestroyed()) {
			return;
		}
		if (UrlHelper.isEmptyUrl(url)) {
			return;
		}
		// The normalized URL becomes both the provisional title and lastUrl, while the view
		// receives the raw url.
		String lastUrl = UrlResolver.normalize(url);
		webView.setTitle(lastUrl);
		this.lastUrl = lastUrl;
		webView.onPageStarted(url, favicon, UrlHelper.isRemoteUrl(url));
	}

	final protected void ignorePageError(WebView view, String url,
			int errorCode, CharSequence description) {

	}

	@Override
	final public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// The legacy error callback is routed through reportPageError, so it follows the same
		// navigator and error-page path.
		reportPageError(view, failingUrl, errorCode, description);
	}

	@Override
	final public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		String username = null;
		String password = null;
		// Stored credentials are used only when the handler allows reuse and the lookup returns
		// exactly two entries (username, then password). Otherwise HttpAuthHelper asks for them.
		if (handler.useHttpAuthUsernamePassword() && view != null) {
			String[] r = HttpAuthHelper.getCredentials(view, host, realm);
			if (r != null && r.length == 2) {
				username = r[0];
				password = r[1];
			}
		}
		if (username != null && password != null) {
			handler.proceed(username, password);
		} else {
			HttpAuthHelper.requestCredentials(view, handler, host, realm);
		}
	}

	@Override
	final public void onReceivedLoginRequest(WebView view, String realm,
			String account, String args) {
		Logger.log("onReceivedLoginRequest: " + realm + ", " + account + ", "
				+ args);
	}

	@Override
	final public void onReceivedSslError(WebView view,
			final SslErrorHandler sslHandler, SslError error) {
		// The navigator decides first; the dialog or default handling runs only if it declines.
		if (urlNavigator.handleSslError(sslHandler, error)) {
			return;
		}
		// ask the user only when the app settings enable the certificate dialog
		if (urlNavigator.getSettings().sslDialogEnabled) {
			String title = LocalizedStrings.alertTag;
			String msg = LocalizedStrings.certificateWarning;
			DialogHelper.DialogBuilder dialog = DialogHelper.createDialog(title, msg);
			dialog.setPositiveButton(LocalizedStrings.continueButton);
			dialog.setNegativeButton(LocalizedStrings.backButton);
			DialogHelper.showDialog(urlNavigator.getActivity(), dialog,
					new DialogHelper.DialogCallback() {
						@Override
						public void onResult(int btnId, String tag) {
							// Continue proceeds past the certificate error, and Back cancels the
							// load.
							switch (btnId) {
							case Dialog.BUTTON_POSITIVE:// 忽略
								sslHandler.proceed();
								break;
							case Dialog.BUTTON_NEGATIVE:// 返回
								sslHandler.cancel();
								break;
							}
						}
					});
		} else {
			// With the dialog disabled, the default WebViewClient behaviour cancels the load.
			super.onReceivedSslError(view, sslHandler, error);
		}
	}

	@Override
	final public void onScaleChanged(WebView view, float oldScale, float newScale) {
	}

	@Override
	final public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		// Redirect chains are always allowed to continue, with no limit applied here.
		continueMsg.sendToTarget();
	}

	@Override
	final public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The string-only overload is treated as a user-gesture, non-redirect GET with no headers.
		return handleUrlLoading(view, url, true, false, "GET", null);
	}

	// picks the client subclass that matches the platform's API level
	static final void install(FrameWebView webView, boolean decode, String path) {
		PageWebViewClient client;
		// The first matching range wins. For example, SDK 22 skips the first two checks (22 is not
		// below 11 or 21) and gets LollipopWebViewClient, because 22 is below M (23).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			client = new PageWebViewClient(webView.getContext(), decode, path);
		} else if (Build.VERSION.SDK_INT < 21) {
			client = new InterceptWebViewClient(webView.getContext(), decode,
					path);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			client = new LollipopWebViewClient(webView.getContext(), decode,
					path);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			client = new MarshmallowWebViewClient(webView.getContext(), decode,
					path);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			client = new NougatWebViewClient(webView.getContext(), decode, path);
		} else {
			client = new OreoWebViewClient(webView.getContext(), decode, path);
		}
		// Replaces whatever client the view had before, so install should run before the first
		// load.
		webView.setWebViewClient(client);
	}

}
