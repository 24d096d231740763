/*
 * Stores a single address string in a private preferences file named wifi_debug; getAddress
 * returns null until saveAddress has stored one.
 */
package com.uzmap.pkg.debugui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The address (ws://ip:port) of the IDE the Wi-Fi debug button last connected to.
 */
class WifiStore {

	private static WifiStore instance;
	private final SharedPreferences prefs;

	private WifiStore(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("wifi_debug", Context.MODE_PRIVATE);
	}

	static WifiStore getInstance(Context context) {
		if (instance == null) {
			instance = new WifiStore(context);
		}
		return instance;
	}

	String getAddress() {
		return prefs.getString("address", null);
	}

	void saveAddress(String address) {
		// apply writes to disk in the background, but getAddress sees the new value at once.
		prefs.edit().putString("address", address).apply();
	}
}
