package com.uzmap.pkg.uzcore.uzmodule.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.PageCalls;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ModuleDispatcherHttpTest {

    private final PageCalls page = new PageCalls();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 binds any free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {

            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                // Paths ending ".bin" get 200000 zero bytes, which the download test checks
                // against the saved file's length. Other paths echo "METHOD:body".
                byte[] out = exchange.getRequestURI().getPath().endsWith(".bin") ? new byte[200000]
                        : (exchange.getRequestMethod() + ":" + body).getBytes("UTF-8");
                // A known length makes the server send a fixed Content-Length rather than a
                // chunked body.
                exchange.sendResponseHeaders(200, out.length);
                OutputStream stream = exchange.getResponseBody();
                stream.write(out);
                stream.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The page's answers, in order, until one starts with the given text. */
    private List<String> answersUntil(String prefix) throws Exception {
        List<String> answers = new ArrayList<String>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Requests run on other threads and their answers arrive on the main looper. Tasks run one
        // at a time so every intermediate answer, such as progress, is seen. Idle turns sleep 10
        // ms, for up to 2000 turns.
        for (int i = 0; i < 2000; i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
                continue;
            }
            main.runOneTask();
            String last = PageCalls.lastScript(page.root);
            // Only changes are recorded, so a task that leaves the last script the same adds
            // nothing.
            if (last != null && (answers.isEmpty() || !last.equals(answers.get(answers.size() - 1)))) {
                answers.add(last);
            }
            if (last != null && last.startsWith(prefix)) {
                return answers;
            }
        }
        throw new AssertionError("no answer " + prefix + " in " + answers);
    }

    private static JSONObject ret(String answer, String fn) throws Exception {
        // This strips "fn(" and the trailing ",null);" to leave the first argument. It only parses
        // answers whose first argument is a JSON object.
        return new JSONObject(answer.substring(fn.length() + 1, answer.lastIndexOf(",null);")));
    }

    @Test
    public void getAndPostAnswerWithStatusAndBodyAndARefusedConnectionReachesTheError() throws Exception {
        page.api.dispatchAction(41, "{\"arg\":{\"url\":\"" + base + "/greeting\"},\"callback\":\"onGet\"}");
        JSONObject get = ret(answersUntil("onGet(").get(0), "onGet");
        assertEquals(200, get.getInt("statusCode"));
        assertEquals("GET:", get.getString("body"));

        page.api.dispatchAction(41, "{\"arg\":{\"url\":\"" + base + "/users\",\"method\":\"post\",\"data\":{\"values\":{\"name\":\"ann\"}}},"
                + "\"callback\":\"onPost\"}");
        JSONObject post = ret(answersUntil("onPost(").get(0), "onPost");
        assertEquals(200, post.getInt("statusCode"));
        // Form values are sent url-encoded, so {"name":"ann"} arrives as name=ann.
        assertEquals("POST:name=ann", post.getString("body"));

        // Once the server is stopped the port refuses connections, and the error answer carries
        // statusCode 0.
        server.stop(0);
        page.api.dispatchAction(41, "{\"arg\":{\"url\":\"" + base + "/greeting\"},\"callback\":\"onFail\"}");
        assertTrue(answersUntil("onFail(").get(0).startsWith("onFail(null,{\"statusCode\":0"));
    }

    @Test
    public void aDownloadWritesTheFileReportsProgressAndIsCachedByDefaultAndARefusedOneFails() throws Exception {
        String download = "{\"arg\":{\"url\":\"" + base + "/files/data.bin\",\"savePath\":\"fs://downloads/data.bin\"},"
                + "\"callback\":\"onDownload\"}";
        page.api.dispatchAction(63, download);
        List<String> answers = answersUntil("onDownload({\"statusCode\"");
        // The first answer has state 0, the one before last reports 100 percent, and the last has
        // state 1 and the saved path.
        assertEquals(0, ret(answers.get(0), "onDownload").getInt("state"));
        assertEquals(100.0, ret(answers.get(answers.size() - 2), "onDownload").getDouble("percent"), 0);
        JSONObject done = ret(answers.get(answers.size() - 1), "onDownload");
        assertEquals(1, done.getInt("state"));
        assertEquals(200000, new File(done.getString("savePath")).length());

        server.stop(0);
        // The server is down, yet the same URL answers with the same result by the time call
        // returns, so it came from the cache.
        page.call(63, download.replace("onDownload", "onCached"));
        assertEquals(done.toString(), ret(PageCalls.lastScript(page.root), "onCached").toString());
        // A different URL and save path have no cached copy, so the refused connection reaches the
        // error.
        page.api.dispatchAction(63, download.replace("/files/", "/other/").replace("downloads/", "refused/").replace("onDownload", "onRefused"));
        assertEquals("onRefused(null,{\"statusCode\":0,\"headers\":{}});", answersUntil("onRefused(").get(0));
    }
}
