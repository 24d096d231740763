package com.uzmap.pkg.debugui;

import android.content.Context;
import android.util.Base64;

import com.evdavex.core.TaskScheduler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The WebSocket (RFC 6455) link to the IDE at the address WifiStore keeps (ws://ip:port). The app's messages go as
 * JSON text frames {type, msg, api}; the IDE's events come as JSON text frames {event, data, level, code}, event being
 * startInfo, dialogRequest, dialogMessage or evaluateScript, and reach the listeners on the main thread.
 */
class WifiHelper {

	private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

	private static WifiHelper instance;

	private final Context context;
	private final ExecutorService writer = Executors.newSingleThreadExecutor();
	private final SecureRandom random = new SecureRandom();
	private final List<ConnectEventListener> listeners = new ArrayList<ConnectEventListener>();
	private volatile Socket socket;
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
		return socket != null;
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
				Socket s = null;
				try {
					s = new Socket(uri.getHost(), uri.getPort());
					handshake(s, uri);
					socket = s;
					send(0, info.toString(), null);
				} catch (Exception e) {
					close(s);
					s = null;
				}
				notifyConnection(s != null, uri);
				if (s == null) {
					return;
				}
				try {
					read(s);
				} catch (Exception e) {
				}
				close(s);
				if (socket == s || socket == null) {
					socket = null;
					notifyConnection(false, uri);
				}
			}
		}).start();
	}

	void reconnect() {
		disconnect();
		start();
	}

	void disconnect() {
		Socket s = socket;
		socket = null;
		close(s);
	}

	void send(int type, String msg, String api) {
		final Socket s = socket;
		if (s == null) {
			return;
		}
		try {
			final byte[] data = new JSONObject().put("type", type).put("msg", msg).put("api", api).toString()
					.getBytes("UTF-8");
			writer.execute(new Runnable() {
				@Override
				public void run() {
					writeFrame(s, 1, data);
				}
			});
		} catch (Exception e) {
		}
	}

	private void handshake(Socket s, URI uri) throws Exception {
		byte[] nonce = new byte[16];
		random.nextBytes(nonce);
		String key = Base64.encodeToString(nonce, Base64.NO_WRAP);
		String path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
		String request = "GET " + path + " HTTP/1.1\r\nHost: " + uri.getHost() + ":" + uri.getPort()
				+ "\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Key: " + key
				+ "\r\nSec-WebSocket-Version: 13\r\n\r\n";
		s.getOutputStream().write(request.getBytes("UTF-8"));
		InputStream in = s.getInputStream();
		String status = readLine(in);
		String accept = null;
		for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
			if (line.toLowerCase().startsWith("sec-websocket-accept:")) {
				accept = line.substring(21).trim();
			}
		}
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes("UTF-8"));
		if (!status.startsWith("HTTP/1.1 101") || !Base64.encodeToString(sha1, Base64.NO_WRAP).equals(accept)) {
			throw new IllegalStateException(status);
		}
	}

	private static String readLine(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				throw new IllegalStateException("closed");
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	private void read(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		ByteArrayOutputStream message = new ByteArrayOutputStream();
		while (true) {
			int head = in.readUnsignedByte();
			int second = in.readUnsignedByte();
			long length = second & 0x7f;
			if (length == 126) {
				length = in.readUnsignedShort();
			} else if (length == 127) {
				length = in.readLong();
			}
			byte[] mask = null;
			if ((second & 0x80) != 0) {
				mask = new byte[4];
				in.readFully(mask);
			}
			byte[] data = new byte[(int) length];
			in.readFully(data);
			for (int i = 0; mask != null && i < data.length; i++) {
				data[i] ^= mask[i % 4];
			}
			int opcode = head & 0x0f;
			if (opcode == 8) {
				writeFrame(s, 8, data);
				return;
			} else if (opcode == 9) {
				writeFrame(s, 10, data);
			} else if (opcode == 0 || opcode == 1) {
				message.write(data);
				if ((head & 0x80) != 0) {
					dispatch(new JSONObject(message.toString("UTF-8")));
					message.reset();
				}
			}
		}
	}

	private synchronized void writeFrame(Socket s, int opcode, byte[] data) {
		try {
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			frame.write(0x80 | opcode);
			if (data.length < 126) {
				frame.write(0x80 | data.length);
			} else if (data.length < 65536) {
				frame.write(0x80 | 126);
				frame.write(data.length >> 8);
				frame.write(data.length);
			} else {
				frame.write(0x80 | 127);
				for (int i = 7; i >= 0; i--) {
					frame.write(i < 4 ? data.length >> (8 * i) : 0);
				}
			}
			byte[] mask = new byte[4];
			random.nextBytes(mask);
			frame.write(mask);
			for (int i = 0; i < data.length; i++) {
				frame.write(data[i] ^ mask[i % 4]);
			}
			OutputStream out = s.getOutputStream();
			out.write(frame.toByteArray());
			out.flush();
		} catch (Exception e) {
		}
	}

	private void dispatch(final JSONObject event) {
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

	private static void close(Socket s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (Exception e) {
		}
	}
}
