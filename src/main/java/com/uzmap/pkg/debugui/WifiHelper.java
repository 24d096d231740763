package com.uzmap.pkg.debugui;

import android.content.Context;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The link to the IDE at the address WifiStore keeps (ws://ip:port): connects, reports the connection state to its
 * listeners and sends the app's messages, one JSON line each.
 */
class WifiHelper {

	private static WifiHelper instance;

	private final Context context;
	private final List<ConnectEventListener> listeners = new ArrayList<ConnectEventListener>();
	private Socket socket;
	private JSONObject info = new JSONObject();

	private WifiHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	static WifiHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WifiHelper(context);
		}
		return instance;
	}

	void addListener(ConnectEventListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	void configure(boolean debug, String appId, String version) {
		try {
			info = new JSONObject().put("debug", debug).put("appId", appId).put("version", version);
		} catch (Exception e) {
		}
	}

	boolean isConnected() {
		return socket != null && socket.isConnected() && !socket.isClosed();
	}

	void start() {
		final String address = WifiStore.getInstance(context).getAddress();
		if (address == null || isConnected()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				URI uri = URI.create(address);
				try {
					socket = new Socket(uri.getHost(), uri.getPort());
					send(0, info.toString(), null);
				} catch (Exception e) {
					socket = null;
				}
				for (ConnectEventListener listener : listeners) {
					listener.onConnectionChanged(isConnected() ? 1 : 0, uri.getHost(), "" + uri.getPort());
				}
			}
		}).start();
	}

	void reconnect() {
		disconnect();
		start();
	}

	void disconnect() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
		}
		socket = null;
	}

	void send(int type, String msg, String api) {
		try {
			OutputStream out = socket.getOutputStream();
			String line = new JSONObject().put("type", type).put("msg", msg).put("api", api).toString() + "\n";
			out.write(line.getBytes("UTF-8"));
			out.flush();
		} catch (Exception e) {
		}
	}
}
