/*
 * Lazily created singleton that links the app to the IDE. start opens a client to the stored
 * address. The socket field is set only when the handshake succeeds and is cleared on close or
 * disconnect, and listeners hear of both changes. configure should run before start so that the
 * greeting sent on open carries debug, appId and version.
 */
package com.uzmap.pkg.debugui;

import android.content.Context;

import com.evdavex.core.TaskScheduler;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * The WebSocket link (Java-WebSocket's client) to the IDE at the address WifiStore keeps (ws://ip:port). The app's
 * messages go as JSON text frames {type, msg, api}; the IDE's events come as JSON text frames {event, data, level,
 * code}, event being startInfo, dialogRequest, dialogMessage or evaluateScript, and reach the listeners on the main
 * thread.
 */
class WifiHelper {

	private static WifiHelper instance;

	private final Context context;
	private final List<ConnectEventListener> listeners = new ArrayList<ConnectEventListener>();
	private volatile WebSocketClient socket;
	/**
	 * Starts as an empty object, so a link opened before configure sends {} as its greeting.
	 */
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
		// True only between a completed handshake and the next close or disconnect; a client still
		// connecting counts as not connected.
		return socket != null;
	}

	void start() {
		String address = WifiStore.getInstance(context).getAddress();
		// With no stored address there is nothing to connect to, and an existing socket is kept.
		if (address == null || isConnected()) {
			return;
		}
		final URI uri = URI.create(address);
		new WebSocketClient(uri) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				// The field is set here rather than when the client is created, so send does
				// nothing until the link is open.
				socket = this;
				WifiHelper.this.send(0, info.toString(), null);
				notifyConnection(true, uri);
			}

			@Override
			public void onMessage(String message) {
				try {
					dispatch(new JSONObject(message));
				} catch (Exception e) {
				}
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
				// Once a newer client has opened, a close from an older one is ignored. While no
				// socket is set, any close still reports a disconnect.
				if (socket == this || socket == null) {
					socket = null;
					notifyConnection(false, uri);
				}
			}

			@Override
			public void onError(Exception e) {
			}
		}.connect();
	}

	void reconnect() {
		disconnect();
		start();
	}

	void disconnect() {
		// Reading into a local and clearing the field first means a concurrent send sees either
		// the old client or null.
		WebSocketClient s = socket;
		socket = null;
		if (s != null) {
			s.close();
		}
	}

	void send(int type, String msg, String api) {
		WebSocketClient s = socket;
		if (s == null) {
			return;
		}
		try {
			// Example: send(1, "hi", null) writes {"type":1,"msg":"hi"}, because org.json drops a
			// key whose value is null.
			s.send(new JSONObject().put("type", type).put("msg", msg).put("api", api).toString());
		} catch (Exception e) {
		}
	}

	private void dispatch(final JSONObject event) {
		// Listeners are called outside the socket's thread. An unknown event name reaches no
		// listener, and a missing code or level reads as 0.
		TaskScheduler.post(new Runnable() {
			@Override
			public void run() {
				String name = event.optString("event");
				String data = event.optString("data");
				for (ConnectEventListener listener : listeners) {
					if ("startInfo".equals(name)) {
						listener.onStartInfo(data);
					} else if ("dialogRequest".equals(name)) {
						listener.onDialogRequest(data, event.optInt("code"));
					} else if ("dialogMessage".equals(name)) {
						listener.onDialogMessage(data, event.optInt("level"), event.optInt("code"));
					} else if ("evaluateScript".equals(name)) {
						listener.onEvaluateScript(data);
					}
				}
			}
		});
	}

	private void notifyConnection(final boolean connected, final URI uri) {
		TaskScheduler.post(new Runnable() {
			@Override
			public void run() {
				for (ConnectEventListener listener : listeners) {
					listener.onConnectionChanged(connected ? 1 : 0, uri.getHost(), "" + uri.getPort());
				}
			}
		});
	}
}
