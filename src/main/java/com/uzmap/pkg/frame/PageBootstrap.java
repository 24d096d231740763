/*
 * Startup helper that creates a FontManager and passes it the configured key unless the app is a
 * trial. It then registers the manager with the Engine and turns Engine debug mode on when the app
 * is a trial or runs offline.
 */
package com.uzmap.pkg.frame;

import android.content.Context;

import com.evdavex.Engine;
import com.evdavex.icons.FontManager;
import com.uzmap.pkg.uzcore.AppConfig;

public final class PageBootstrap {

	public static void initialize(Context ctx) {
		FontManager fontManager = new FontManager(ctx);

		if (!isTrial()) {
			final String key = AppConfig.getLicenseKey();
			fontManager.decodeText(key);
		}

		Engine.getInstance(ctx).register(fontManager);

		if (isAvailable()) {
			setDebugMode(true);
		}
	}

	static void setDebugMode(boolean enable) {
		Engine.setDebugMode(enable);
	}

	public static boolean isAvailable() {
		return isTrial() || isOffline();
	}

	static boolean isTrial() {
		return AppConfig.isTrial();
	}

	static boolean isOffline() {
		return com.uzmap.pkg.uzcore.RuntimeConfig.getInstance().isOffline();
	}

}
