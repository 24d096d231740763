/*
 * Starts a local HTTP server that answers every request with status 500 and the body "boom", then
 * runs a CallbackRequest against it and checks the HttpResult handed to the callback. Recorder
 * registers itself as the callback, starts the request and blocks on a latch that onFinish counts
 * down. The test thread therefore waits until the result arrives or ten seconds pass. A fresh
 * server is created before each test and stopped after it.
 */
package com.evdavex.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavex.core.net.Request;
import com.evdavex.core.net.RequestError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackRequestTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] bytes = "boom".getBytes("UTF-8");
                // The length given is the body's byte count, 4 for "boom", so the response is sent
                // with a fixed length rather than chunked.
                exchange.sendResponseHeaders(500, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    static class Recorder extends RequestCallback {
        final CountDownLatch done = new CountDownLatch(1);
        HttpResult result;

        @Override
        public void onFinish(HttpResult result) {
            this.result = result;
            done.countDown();
        }

        HttpResult run(CallbackRequest request) throws InterruptedException {
            request.setNeedReport(true);
            request.addCallback(this);
            request.start();
            // The test fails if onFinish has not run within ten seconds. result is read only after
            // the latch opens, so the value written in onFinish is visible here.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return result;
        }
    }

    @Test
    public void aServerErrorReachesTheErrorPathWithItsBody() throws Exception {
        // The empty braces make an anonymous subclass of CallbackRequest with nothing overridden.
        HttpResult result = new Recorder().run(new CallbackRequest(Request.Method.GET, base + "/fail") {
        });
        assertEquals(500, result.statusCode);
        assertEquals("boom", result.data);
        assertEquals(RequestError.SERVER_ERROR, result.errorType);
    }
}
