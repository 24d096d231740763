package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RuntimeConfig {

	private static RuntimeConfig instance;

	public static RuntimeConfig getInstance() {
		if (instance == null) {
			instance = new RuntimeConfig();
		}
		return instance;
	}

	public boolean isOffline() {
		ConnectivityManager manager = (ConnectivityManager) AppRuntime.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}
}
