/*
 * A lazily made single instance; isOffline is true only when ConnectionInfo reports the connection
 * type "none".
 */
package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.uzcore.net.state.ConnectionInfo;

public class RuntimeConfig {

	private static RuntimeConfig instance;

	public static RuntimeConfig getInstance() {
		if (instance == null) {
			instance = new RuntimeConfig();
		}
		return instance;
	}

	public boolean isOffline() {
		return "none".equals(ConnectionInfo.getType());
	}
}
