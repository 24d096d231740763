/*
 * Page that stores its settings in a parameter map and creates its web view only when it is first
 * attached to a window. Before attachment the setters only store values. After attachment, setUrl,
 * setData, setScaleEnabled, reload and setAllowEdit also act on the existing web view, while the
 * other setters only update the map, which is no longer read. createView turns the map into
 * PageOptions and builds the web view and a FrameBridge that wraps it. It sizes the bridge to fill
 * the page, registers it with the frame listener by page name, and then loads either the inline
 * HTML data or the URL.
 */
package com.uzmap.pkg.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.dorrobex.component.api.PageComponent;
import com.dorrobex.component.api.PageRequest;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.browser.frame.FrameCallback;
import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.ViewFactoryUtil;
import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.window.FrameBridge;
import com.uzmap.pkg.uzcore.window.FrameListener;
import com.uzmap.pkg.uzcore.external.ParamMap;
import com.uzmap.pkg.uzcore.uzmodule.options.PageOptions;

import org.json.JSONObject;

/**
 * Page component that hosts a web view inside a frame layout.
 *
 */
public class FramePageView extends FrameLayout implements PageComponent {

	private UzWebView webView;
	private final FrameListener frame;

	private ParamMap params;
	/**
	 * Becomes true when createView runs; webView stays null until createView finishes, and the
	 * setters check that to decide whether to act at once.
	 */
	private boolean loaded = false;

	public FramePageView(Context context, FrameListener listener) {
		super(context);
		frame = listener;
		params = new ParamMap();
	}

	@Override
	public void setHeaders(PageRequest headers) {
		params.put("headers", headers.toJson());
	}

	@Override
	public void setName(String name) {
		params.put("name", name);
	}

	@Override
	public void setAvm(boolean z) {
		params.put("avm", z);
	}

	@Override
	public void setPageParam(PageRequest params) {
		this.params.put("pageParam", params.getParams());
	}

	@Override
	public void setUrl(String url) {
		// Empty URLs are ignored, so they never replace a URL already stored.
		if (StringUtils.isEmpty(url)) {
			return;
		}

		params.put("url", url);

		if (webView != null) {
			// Once the web view exists, the new URL is loaded at once, without a callback.
			webView.loadUrl(url, (FrameCallback) null);
		}
	}

	@Override
	public void setReserved(boolean visibleBounce) {
	}

	@Override
	public void setData(String data) {
		// Empty data is ignored, leaving any earlier data or URL in place.
		if (StringUtils.isEmpty(data)) {
			return;
		}

		params.put("data", data);
		if (webView != null) {
			// A live page loads the HTML with no base URL, unlike createView, which passes the
			// stored URL as the base.
			webView.loadHtml(null, data, null);
		}
	}

	@Override
	public void setProgress(PageRequest config) {
		// Any progress config also switches progress display on; there is no path here that
		// switches it off.
		params.put("showProgress", true);
		params.put("progress", config.toJson());
	}

	@Override
	public void setBounces(boolean enable) {
		params.put("bounces", enable);
	}

	@Override
	public void setOverScrollMode(String mode) {
		params.put("overScrollMode", mode);
	}

	@Override
	public void setVScrollBarEnabled(boolean enable) {
		params.put("vScrollBarEnabled", enable);
	}

	@Override
	public void setCustomRefreshHeader(String html) {
		params.put("customRefreshHeader", html);
	}

	@Override
	public void setHScrollBarEnabled(boolean enable) {
		params.put("hScrollBarEnabled", enable);
	}

	@Override
	public void setScaleEnabled(boolean enable) {
		params.put("scaleEnabled", enable);
		if (webView != null) {
			webView.setScaleEnabled(enable);
		}
	}

	@Override
	public void reload(boolean reload) {
		params.put("reload", reload);

		// The flag is recorded either way, but a live reload only happens when it is true.
		if (webView != null && reload) {
			webView.reload();
		}
	}

	@Override
	public void setAllowEdit(boolean allow) {
		params.put("allowEdit", allow);

		if (webView != null) {
			webView.setEditable(allow);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		createView();
	}

	private void createView() {
		// Runs once per instance; re-attaching the page keeps the existing web view.
		if ( loaded ) return;
		loaded = true;

		AppSettings setting = frame.getSettings();

		JSONObject options = params.toJsonObject();
		final PageOptions ops = new PageOptions(options);
		ops.setBaseUrl(frame.getBaseUrl());
		ops.applySettings(setting.baseDir, setting.getVersion(), setting.getBuildId());

		final Context context = getContext();
		final boolean flag = ops.getFlag(setting.defaultFlag);
		// The page name and the flag, which falls back to the app default, are given to the web
		// view factory.
		UzWebView wv = ViewFactoryUtil.createWebView(context, frame, 2, ops.name, flag);
		wv.setCacheEnabled(ops.cacheEnabled);
		wv.setHorizontalScrollBarEnabled(ops.getHScroll(setting.defaultHScroll));
		wv.setVerticalScrollBarEnabled(ops.getVScroll(setting.defaultVScroll));
		wv.setOverScrollMode(ops.overScrollMode);
		wv.setTransparent(ops.transparent);

		final String path = ops.getPath(setting.defaultPath);
		final FrameBridge holder = ViewFactoryUtil.createBridge(context, wv, path);

		// -1 is LayoutParams.MATCH_PARENT, so the bridge fills the page in both directions.
		LayoutParams lp = new LayoutParams(-1, -1);
		holder.setLayoutParams(lp);
		holder.setOpacity(ops.opacity);

		boolean bounceEnabled = setting.defaultBounces;

		// Only an explicit bounces entry overrides the app default; for example, with no entry and
		// defaultBounces true, bouncing stays on.
		if (!ops.isNull("bounces")) {
			bounceEnabled = ops.bounces;
		}

		holder.setBounceEnabled(bounceEnabled);
		// Hidden pages start INVISIBLE, so they keep their layout space, and the hide delay is
		// handed to the bridge.
		if ( ops.isHidden() ) {
			holder.setHideDelay(ops.hideDelay);
			holder.setVisibility(INVISIBLE);
		}

		// Uses the page's own background when the options define one, otherwise the app's default
		// background.
		final Drawable background = ops.hasBackground() ? ops.createBackground(setting) : setting.getDefaultBackground();
		holder.setBackground(background);
		addView(holder);

		wv.setup();
		wv.setMaskEnabled(ops.mask);
		wv.setFullscreen(ops.fullscreen);
		// The bridge, not the bare web view, is registered under the page name.
		frame.registerFrame(ops.name, holder);

		final String url = ops.url;
		final String data = ops.data;
		// Inline data takes precedence: when data is set, the URL only serves as the base for
		// loadHtml; otherwise the URL is loaded with the options' callback.
		if (StringUtils.isEmpty(data)) {
			wv.loadUrl(url, ops.callback);
		} else {
			wv.loadHtml(url, data, null);
		}

		// Assigned after loading starts; from here on, the live setters act on this view.
		webView = wv;
	}

}
