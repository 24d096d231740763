/*
 * Runs requests through one lazily created shared client. execute builds a Request from a
 * RequestParam and relays its finish and progress to an HttpCall. request registers each request
 * in `running` before starting it and drops it on finish. doRequest blocks its caller until the
 * result arrives. cancel and cancelDownload select requests by tag prefix or by url key.
 */
package com.uzmap.pkg.uzkit.request;

import com.evdavex.core.util.KeyUtils;
import com.uzmap.pkg.uzcore.uzmodule.calls.HttpCall;
import com.uzmap.pkg.uzkit.fineHttp.RequestParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Runs requests on worker threads; keeps the running ones so that they can be cancelled. */
public class APICloudHttpClient {

    private static APICloudHttpClient instance;

    private final List<Request> running = new ArrayList<Request>();

    public static synchronized APICloudHttpClient instance() {
        if (instance == null) {
            instance = new APICloudHttpClient();
        }
        return instance;
    }

    public void execute(RequestParam param, final HttpCall call) {
        final Request request = HttpParams.toRequest(param, this);
        request.addCallback(new RequestCallback() {

            @Override
            public void onFinish(HttpResult result) {
                // The saved file's path is passed only for downloads; for other requests it is
                // null.
                call.onFinish(result, request instanceof HttpDownload ? ((HttpDownload) request).getSavePath() : null);
            }

            @Override
            public void onProgress(long total, double percent) {
                call.onProgress(percent);
            }
        });
        request(request);
    }

    public void request(final Request request) {
        synchronized (running) {
            // Registered before start, so a cancel issued right away can still find it.
            running.add(request);
        }
        request.addCallback(new RequestCallback() {

            @Override
            public void onFinish(HttpResult result) {
                synchronized (running) {
                    running.remove(request);
                }
            }
        });
        request.start();
    }

    /** Runs the request and waits for its result. */
    public HttpResult doRequest(Request request) {
        final HttpResult[] result = new HttpResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.addCallback(new RequestCallback() {

            @Override
            public void onFinish(HttpResult r) {
                result[0] = r;
                done.countDown();
            }
        });
        request(request);
        try {
            // If the waiting thread is interrupted before finish, the returned result is null.
            done.await();
        } catch (InterruptedException e) {
        }
        return result[0];
    }

    public void cancel(String tagPrefix) {
        for (Request r : snapshot()) {
            // Untagged requests are never cancelled here; the prefix "win1" matches the tags
            // "win1" and "win1img".
            if (r.tag != null && r.tag.startsWith(tagPrefix)) {
                r.cancel();
            }
        }
    }

    public void cancelDownload(String key) {
        for (Request r : snapshot()) {
            if (r instanceof HttpDownload && KeyUtils.toKey(r.getUrl()).equals(key)) {
                r.cancel();
            }
        }
    }

    /**
     * Iterates over a copy, so removals by finish callbacks can't disturb the loop, and the lock
     * is held only while copying.
     */
    private List<Request> snapshot() {
        synchronized (running) {
            return new ArrayList<Request>(running);
        }
    }
}
