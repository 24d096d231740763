package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzcore.host.FrameListener;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;
import com.uzmap.pkg.uzcore.window.FrameBridge;

/**
 * The web view of a frame in a native page, and the holder it lies in.
 */
public class ViewFactoryUtil {

	/**
	 * The web view carries its frame name before it is returned, so it can be found by that name.
	 */
	public static UzWebView createWebView(Context context, FrameListener host, int type, String name, boolean flag) {
		FrameWebView view = new FrameWebView(type, context, host);
		view.setFrameName(name);
		return view;
	}

	public static FrameBridge createBridge(Context context, UzWebView webView, String path) {
		// A new holder for each call; path is passed on as given.
		return new FrameBridge(context, webView, path);
	}
}
