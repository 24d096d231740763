/*
 * Callbacks a web view uses to report its page's life to its host, and lookups it makes back into
 * that host: settings, named views, frame size and host URL. The page hooks do nothing by default
 * and the event hooks return false, so an implementer must write only the abstract methods.
 */
package com.uzmap.pkg.uzcore.host;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.config.AppSettings;
import com.uzmap.pkg.uzcore.uzmodule.ModuleBridge;
import com.uzmap.pkg.uzcore.uzmodule.event.ModuleEvent;
import com.uzmap.pkg.uzcore.UzWebView;

/**
 * The host a web view reports its page's life to.
 */
public interface FrameListener {

	void onFrameEvent(String frameName, int state, int progress, String title, String url);

	void attachView(View view);

	void addFrameView(View view, ViewGroup.LayoutParams lp, String tagName, boolean fixed, boolean draggable);

	/**
	 * false by default, so the event counts as not handled by the host.
	 */
	default boolean handleEvent(ModuleEvent event) {
		return false;
	}

	default boolean removeEvent(ModuleEvent event) {
		return false;
	}

	default void onPageStarted(UzWebView view, String url, Bitmap favicon, boolean emptyHistory) {
	}

	default void onProgressChanged(UzWebView view, int progress) {
	}

	default void onPageFinished(UzWebView view, String url, boolean localUrl) {
	}

	default void onReceivedTitle(UzWebView view, String title) {
	}

	AppSettings getAppSettings();

	View findView(String viewName);

	int getFrameWidth();

	int getFrameHeight();

	String getHostUrl();

	/**
	 * null by default, so callers must allow for a host without a ModuleBridge.
	 */
	default ModuleBridge getModuleBridge() {
		return null;
	}
}
