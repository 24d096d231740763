/*
 * Lazily created holder of the application context and of the settings loaded from it. Both stay
 * null until init runs, and a second init reloads the settings.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzcore.config.AppSettings;

public class AppRuntime {

	private static AppRuntime instance;

	private Context context;
	private AppSettings settings;

	public static AppRuntime getInstance() {
		if (instance == null) {
			instance = new AppRuntime();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		settings = AppSettings.load(this.context);
	}

	public Context getContext() {
		return context;
	}

	public AppSettings getSettings() {
		return settings;
	}
}
