package com.uzmap.pkg.uzapp;

import com.uzmap.pkg.uzcore.AppRuntime;

/**
 * The running app: its id and the folder its files go to.
 */
public class AppInfo {

	public final String appId;

	public AppInfo(String appId) {
		this.appId = appId;
	}

	/** The storage sub-folder the settings name (preference userDir), or null for the default one. */
	public static String getUserDir() {
		// Reads the settings from AppRuntime, so init must have run first.
		return AppRuntime.getInstance().getSettings().getPreference("userDir");
	}
}
