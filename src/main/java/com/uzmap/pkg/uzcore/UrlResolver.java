package com.uzmap.pkg.uzcore;

import android.provider.Settings;

import com.uzmap.pkg.uzkit.data.UZWidgetInfo;

public class UrlResolver {

	/** A widget:// url as a path under the widget's folder (the app's own widget when none is given). */
	public static String resolve(String url, UZWidgetInfo info) {
		// null, and urls with any other scheme, come back unchanged.
		if (url == null || !url.startsWith("widget://")) {
			return url;
		}
		if (info == null) {
			info = AppRuntime.getInstance().getSettings().getWidgetInfo();
		}
		return info.widgetPath() + url.substring(9);
	}

	/** The url without its fragment. */
	public static String normalize(String url) {
		int index = url.indexOf('#');
		return index >= 0 ? url.substring(0, index) : url;
	}

	public static boolean isLocalFilePath(String path) {
		return path.startsWith("/");
	}

	public static String getDeviceId() {
		return Settings.Secure.getString(AppRuntime.getInstance().getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
