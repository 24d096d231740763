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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackRequestTest {

    private HttpServer server;
    private String base;
    private final AtomicInteger pageCalls = new AtomicInteger();

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                ByteArrayOutputStream in = new ByteArrayOutputStream();
                InputStream body = exchange.getRequestBody();
                for (int b; (b = body.read()) != -1;) {
                    in.write(b);
                }
                int status = 200;
                String reply = "hello";
                if (path.equals("/post")) {
                    status = 201;
                    reply = exchange.getRequestMethod() + " " + in.toString("UTF-8") + " "
                            + exchange.getRequestHeaders().getFirst("Content-Type");
                } else if (path.equals("/page") && pageCalls.incrementAndGet() > 1 || path.equals("/fail")) {
                    status = 500;
                    reply = "boom";
                }
                exchange.getResponseHeaders().add("X-Test", "yes");
                byte[] bytes = reply.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static class Recorder extends RequestCallback {
        final CountDownLatch done = new CountDownLatch(1);
        HttpResult result;
        double percent = -1;

        @Override
        public void onFinish(HttpResult result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onProgress(long total, double percent) {
            this.percent = percent;
        }

        HttpResult run(CallbackRequest request) throws InterruptedException {
            request.setNeedReport(true);
            request.addCallback(this);
            request.start();
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return result;
        }
    }

    @Test
    public void getAndPostReturnStatusHeadersBodyAndProgress() throws Exception {
        Recorder get = new Recorder();
        HttpResult result = get.run(new CallbackRequest(Request.Method.GET, base + "/get") {
        });
        assertEquals(200, result.statusCode);
        assertEquals("yes", result.headers.get("x-test"));
        assertEquals("hello", result.data);
        assertEquals(100.0, get.percent, 0);
        assertTrue(result.success());

        result = new Recorder().run(new CallbackRequest(Request.Method.POST, base + "/post") {
            @Override
            public byte[] getBody() {
                return "a=1&b=2".getBytes();
            }
        });
        assertEquals(201, result.statusCode);
        assertEquals("POST a=1&b=2 application/x-www-form-urlencoded; charset=UTF-8", result.data);
    }

    @Test
    public void failuresReachTheErrorPath() throws Exception {
        HttpResult result = new Recorder().run(new CallbackRequest(Request.Method.GET, base + "/fail") {
        });
        assertEquals(500, result.statusCode);
        assertEquals("boom", result.data);
        assertEquals(RequestError.SERVER_ERROR, result.errorType);

        server.stop(0);
        result = new Recorder().run(new CallbackRequest(Request.Method.GET, base + "/gone") {
        });
        assertEquals(0, result.statusCode);
        assertEquals(RequestError.NETWORK_ERROR, result.errorType);
    }

    @Test
    public void aFailedRequestAnswersTheCopyKeptFromBefore() throws Exception {
        for (int expected : new int[] { 200, 304 }) {
            CallbackRequest request = new CallbackRequest(Request.Method.GET, base + "/page") {
            };
            request.setShouldCache(true);
            HttpResult result = new Recorder().run(request);
            assertEquals(expected, result.statusCode);
            assertEquals("hello", result.data);
        }
    }
}
