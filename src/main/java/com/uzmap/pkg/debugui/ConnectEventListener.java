package com.uzmap.pkg.debugui;

/**
 * What the IDE tells the Wi-Fi debug button.
 */
interface ConnectEventListener {

	/**
	 * connected is 1 or 0. ip and port come from the address URI, with port "-1" when it has none.
	 */
	void onConnectionChanged(int connected, String ip, String port);

	void onStartInfo(String startInfo);

	void onDialogRequest(String data, int code);

	void onDialogMessage(String msg, int level, int code);

	void onEvaluateScript(String script);
}
