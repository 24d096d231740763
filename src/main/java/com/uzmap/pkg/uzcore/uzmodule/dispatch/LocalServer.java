/*
 * start binds the socket and starts run on its own thread; run serves clients one at a time until
 * stop closes the socket. serve reads only the request line, loads the whole file into memory and
 * closes the connection after one reply.
 */
package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import com.evdavex.io.IoUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The local server: answers each http GET on 127.0.0.1 (a port the system picks) with the file of that path
 * under the app's widget folder.
 */
class LocalServer implements Runnable {

    private final String root;
    private ServerSocket socket;

    LocalServer(String root) {
        this.root = root;
    }

    void start() {
        try {
            // Port 0 lets the system choose; if binding fails, socket stays null and no thread
            // starts.
            socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            new Thread(this, "local-server").start();
        } catch (Exception e) {
        }
    }

    void stop() {
        IoUtils.closeQuietly(socket);
    }

    @Override
    public void run() {
        ServerSocket server = socket;
        // stop makes the blocked accept throw; the exception is swallowed and isClosed then ends
        // the loop.
        while (!server.isClosed()) {
            try {
                serve(server.accept());
            } catch (Exception e) {
            }
        }
    }

    private void serve(Socket client) throws Exception {
        String line = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
        // From GET /html/a.html?x=1 HTTP/1.1 this yields html/a.html, which is appended to root.
        String path = line.split(" ")[1].split("\\?")[0].substring(1);
        InputStream in = IoUtils.openStream(root + path);
        OutputStream out = client.getOutputStream();
        byte[] data = in != null ? IoUtils.readAllBytes(in) : new byte[0];
        out.write(((in != null ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Length: " + data.length
                + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(data);
        IoUtils.closeQuietly(in);
        client.close();
    }
}
