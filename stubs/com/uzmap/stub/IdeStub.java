package com.uzmap.stub;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the IDE (the developer tool) that the app's Wi-Fi debug button connects to at ws://ip:port
 * (debugui/WifiHelper). A WebSocket server (Java-WebSocket's) on 127.0.0.1: it accepts the app's connection, keeps
 * the messages the app sends, and sends the app the events it is asked to, in the form WifiHelper reads
 * ({event, data, level, code}): script to evaluate, an error dialog and its messages.
 */
public class IdeStub {

	private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final CountDownLatch started = new CountDownLatch(1);
	private final WebSocketServer server;
	private volatile WebSocket peer;

	public IdeStub() throws Exception {
		server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
			@Override
			public void onStart() {
				started.countDown();
			}

			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				peer = conn;
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				received.add(message);
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			}

			@Override
			public void onError(WebSocket conn, Exception e) {
			}
		};
		server.start();
		started.await(5, TimeUnit.SECONDS);
	}

	public int getPort() {
		return server.getPort();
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
		server.stop(1000);
	}

	private void send(String event, String data, int level, int code) throws Exception {
		peer.send(new JSONObject().put("event", event).put("data", data).put("level", level).put("code", code)
				.toString());
	}
}
