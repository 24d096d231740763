package com.uzmap.stub;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the IDE (the developer tool) that the app's Wi-Fi debug button connects to at ws://ip:port
 * (debugui/WifiHelper). A WebSocket server (RFC 6455) on 127.0.0.1: it accepts the app's connection, keeps the
 * messages the app sends, and sends the app the events it is asked to, in the form WifiHelper reads
 * ({event, data, level, code}): script to evaluate, an error dialog and its messages.
 */
public class IdeStub {

	private final ServerSocket server;
	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private volatile Socket peer;

	public IdeStub() throws Exception {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						serve(server.accept());
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The next message the app sent, or null if none comes within the time. */
	public String nextMessage(long millis) throws InterruptedException {
		return received.poll(millis, TimeUnit.MILLISECONDS);
	}

	public void evaluateScript(String script) throws Exception {
		send("evaluateScript", script, 0, 0);
	}

	public void showError(String message, int level) throws Exception {
		send("dialogRequest", "", 0, 0);
		send("dialogMessage", message, level, 0);
	}

	public void close() throws Exception {
		server.close();
		if (peer != null) {
			peer.close();
		}
	}

	private void serve(final Socket socket) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = socket.getInputStream();
					String key = null;
					for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
						if (line.toLowerCase().startsWith("sec-websocket-key:")) {
							key = line.substring(18).trim();
						}
					}
					byte[] sha1 = MessageDigest.getInstance("SHA-1")
							.digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF-8"));
					socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\n"
							+ "Connection: Upgrade\r\nSec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1)
							+ "\r\n\r\n").getBytes("UTF-8"));
					peer = socket;
					read(socket);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	private void read(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		while (true) {
			int head = in.readUnsignedByte();
			int second = in.readUnsignedByte();
			long length = second & 0x7f;
			if (length == 126) {
				length = in.readUnsignedShort();
			} else if (length == 127) {
				length = in.readLong();
			}
			byte[] mask = new byte[4];
			in.readFully(mask);
			byte[] data = new byte[(int) length];
			in.readFully(data);
			for (int i = 0; i < data.length; i++) {
				data[i] ^= mask[i % 4];
			}
			int opcode = head & 0x0f;
			if (opcode == 8) {
				socket.close();
				return;
			}
			if (opcode == 1) {
				received.add(new String(data, "UTF-8"));
			}
		}
	}

	private synchronized void send(String event, String data, int level, int code) throws Exception {
		byte[] payload = new JSONObject().put("event", event).put("data", data).put("level", level).put("code", code)
				.toString().getBytes("UTF-8");
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(0x81);
		if (payload.length < 126) {
			frame.write(payload.length);
		} else {
			frame.write(126);
			frame.write(payload.length >> 8);
			frame.write(payload.length);
		}
		frame.write(payload);
		OutputStream out = peer.getOutputStream();
		out.write(frame.toByteArray());
		out.flush();
	}

	private static String readLine(InputStream in) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c != '\n' && c >= 0; c = in.read()) {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
