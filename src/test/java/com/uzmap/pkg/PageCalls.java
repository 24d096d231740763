package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.webkit.FrameWebView;

import org.robolectric.Robolectric;

/** Starts the app from EntranceActivity and calls its start page's "api" object as the page's script would. */
public class PageCalls {

	public final EntranceActivity activity;
	public final ViewGroup content;
	public final FrameWebView root;
	public final FrameCallbackData api;

	public PageCalls() {
		// Set up and idled, so the start page's web view and its api interface exist.
		activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		idle();
		content = activity.findViewById(android.R.id.content);
		root = (FrameWebView) content.getChildAt(0);
		api = api(root);
	}

	/** dispatchAction from the start page, then runs what it posted */
	public String call(int code, String payload) {
		return call(api, code, payload);
	}

	public static String call(FrameCallbackData api, int code, String payload) {
		// Posted work runs before returning, so scripts it evaluates are visible to lastScript.
		String result = api.dispatchAction(code, payload);
		idle();
		return result;
	}

	public static FrameCallbackData api(WebView page) {
		// The bridge object registered on the page under the name api.
		return (FrameCallbackData) shadowOf(page).getJavascriptInterface("api");
	}

	public static String lastScript(WebView page) {
		// Only the most recent script, so check it right after the call that produced it.
		return shadowOf(page).getLastEvaluatedJavascript();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
