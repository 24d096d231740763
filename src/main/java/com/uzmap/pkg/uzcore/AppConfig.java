/*
 * Static dp and px conversion, plus a lazily created instance whose getters read AppRuntime's
 * context and settings. AppRuntime.init must have run before any of them is called.
 */
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

/**
 * The app's configuration: screen density, storage path, channel, licence.
 */
public class AppConfig {

	private static AppConfig instance;

	public boolean configFlag;
	public String configValue;

	/**
	 * System-wide density, read once when the class loads.
	 */
	public static float density = Resources.getSystem().getDisplayMetrics().density;

	public static int dpToPx(int dp) {
		// Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5 +
		// 0.5, which truncates to 28 px.
		return (int) (dp * density + 0.5f);
	}

	public static int pxToDp(int px) {
		// Same rounding in reverse: 28 px at density 2.75 is about 10.18 + 0.5, which truncates to
		// 10 dp.
		return (int) (px / density + 0.5f);
	}

	public static int dp(int dp) {
		return dpToPx(dp);
	}

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public String getStoragePath() {
		return AppRuntime.getInstance().getContext().getFilesDir().getAbsolutePath();
	}

	public String getChannel(String defaultValue) {
		String channel = AppRuntime.getInstance().getSettings().getPreference("channel");
		return channel != null ? channel : defaultValue;
	}

	public boolean isGlobalScope() {
		return "true".equals(AppRuntime.getInstance().getSettings().getPreference("globalScope"));
	}

	public static boolean isDebug() {
		return AppRuntime.getInstance().getSettings().debug;
	}

	public static String getLicenseKey() {
		return AppRuntime.getInstance().getSettings().getPreference("licenseKey");
	}

	/** No key can be checked here (its reading is hidden): the app stays a trial, whatever licenseKey holds. */
	public static boolean isTrial() {
		return true;
	}
}
