/*
 * Subclasses supply headers, body, SSL factory and parsing. This class opens the connection,
 * writes the body, collects headers and body, and turns bad statuses, timeouts and I/O failures
 * into errors. perform loops over execute until a response parses, the retry policy declines an
 * error, or the request is canceled. Every callback passes through post, which drops it once
 * canceled is set.
 */
package com.evdavex.core.net;

import com.evdavex.core.TaskScheduler;
import com.evdavex.core.net.cache.CacheEntry;
import com.evdavex.core.net.error.AuthFailureError;
import com.evdavex.core.net.error.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * An http request over HttpURLConnection. {@link #start()} runs it on a thread of its own; the parsed
 * response, progress and errors are delivered on the main thread, or on that thread if asked to.
 */
public abstract class Request<T> {

    /**
     * Each constant is the index of its verb in METHODS, e.g. PATCH is 7 and METHODS[7] is
     * "PATCH". A method outside 0..7 has no verb to map to.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH" };

    private final int method;

    private final String url;

    private Response.ErrorListener errorListener;

    private RetryPolicy retryPolicy;

    private boolean deliverInThread;

    /**
     * Volatile because cancel is called from other threads while the request thread polls this
     * flag between attempts and reads, and queued callbacks check it when they run.
     */
    private volatile boolean canceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setErrorListener(Response.ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public void setDeliverInThread(boolean deliverInThread) {
        this.deliverInThread = deliverInThread;
    }

    /** Nothing here keeps responses. */
    public boolean shouldCache() {
        return false;
    }

    /** Nothing here turns the check of unsafe content on. */
    public boolean inResponseSafeMode() {
        return false;
    }

    public CacheEntry getCacheEntry() {
        return null;
    }

    public void cancel() {
        canceled = true;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public boolean containsHeader(String key) {
        return false;
    }

    public byte[] getBody() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public SSLSocketFactory getSslSocketFactory() {
        return null;
    }

    protected void deliverProgress(long total, long progress) {
    }

    /**
     * Called through post with the parsed result, on the main thread unless deliverInThread is
     * set.
     */
    protected abstract void deliverResponse(T response);

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                perform();
            }
        }, "request").start();
    }

    private void perform() {
        // Taken once, so networkTimeMs on errors and responses counts all attempts, not just the
        // last one.
        long startTime = System.currentTimeMillis();
        // If the request is canceled between attempts, the loop ends and nothing is delivered.
        while (!canceled) {
            try {
                deliver(parseNetworkResponse(execute(startTime)).result, null);
                return;
            } catch (RequestError error) {
                error.networkTimeMs = System.currentTimeMillis() - startTime;
                // With no policy, or when the policy declines, the error goes to the error
                // listener; otherwise the loop tries again.
                if (retryPolicy == null || !retryPolicy.retry(error)) {
                    deliver(null, error);
                    return;
                }
            }
        }
    }

    private NetworkResponse execute(long startTime) throws RequestError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // One timeout, 10000 ms unless the retry policy gives another, bounds both connecting
            // and each read.
            int timeout = retryPolicy != null ? retryPolicy.getTimeout() : 10000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            SSLSocketFactory factory = getSslSocketFactory();
            if (factory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(factory);
            }
            connection.setRequestMethod(METHODS[method]);
            for (Map.Entry<String, String> header : getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = getBody();
            if (body != null) {
                connection.setDoOutput(true);
                // Only containsHeader guards this step, so a Content-Type supplied by getHeaders
                // alone is replaced by getBodyContentType.
                if (!containsHeader("Content-Type")) {
                    connection.setRequestProperty("Content-Type", getBodyContentType());
                }
                // Writing the body here, before getResponseCode, is what sends it with the
                // request.
                OutputStream output = connection.getOutputStream();
                output.write(body);
                output.close();
            }
            int status = connection.getResponseCode();
            // Case-insensitive keys let a lookup of "content-type" find "Content-Type".
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; skipping it matters
                // because the case-insensitive comparator cannot compare a null key.
                if (field.getKey() != null) {
                    // Repeated fields are joined, e.g. two values "a=1" and "b=2" become "a=1,
                    // b=2".
                    headers.put(field.getKey(), android.text.TextUtils.join(", ", field.getValue()));
                }
            }
            // From status 400 on, the body comes from the error stream, which may be null;
            // readBody then returns an empty array.
            InputStream input = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getContentLength is -1 when the length is unknown, and that -1 reaches
            // deliverProgress as total.
            byte[] data = readBody(input, connection.getContentLength());
            NetworkResponse response = new NetworkResponse(status, data, headers, false,
                    System.currentTimeMillis() - startTime);
            // Checked before the general range test, so 401 and 403 give AuthFailureError rather
            // than a plain RequestError; both carry the response.
            if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            }
            // Any status outside 200..299 that reaches here fails the attempt with the response
            // attached.
            if (status < 200 || status > 299) {
                throw new RequestError(response);
            }
            return response;
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new RequestError(e);
        } finally {
            // Runs after readBody has consumed the stream, and also when the attempt fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Reads the body, reporting progress at most every 300 ms and once at the end. */
    private byte[] readBody(InputStream input, long total) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        if (input == null) {
            return output.toByteArray();
        }
        byte[] buffer = new byte[8192];
        long read = 0;
        long lastReport = System.currentTimeMillis();
        int count;
        // The read happens before the canceled check, so cancelation stops the copy after at most
        // one more buffer, and that buffer's bytes are dropped.
        while ((count = input.read(buffer)) != -1 && !canceled) {
            output.write(buffer, 0, count);
            read += count;
            long now = System.currentTimeMillis();
            // E.g. reads at 100, 350 and 500 ms after start report only at 350; the next report
            // needs 650 ms or later.
            if (now - lastReport >= 300) {
                lastReport = now;
                progress(total, read);
            }
        }
        input.close();
        // Once a stream exists, this final report comes even for an empty body, as (total, 0).
        progress(total, read);
        return output.toByteArray();
    }

    private void progress(final long total, final long read) {
        post(new Runnable() {
            @Override
            public void run() {
                deliverProgress(total, read);
            }
        });
    }

    private void deliver(final T result, final RequestError error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    deliverResponse(result);
                } else if (errorListener != null) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
    }

    private void post(final Runnable task) {
        Runnable guarded = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it was queued, so a cancel after queuing
                // still suppresses the callback.
                if (!canceled) {
                    task.run();
                }
            }
        };
        // In-thread delivery runs the callback on the request thread before perform returns.
        if (deliverInThread) {
            guarded.run();
        } else {
            TaskScheduler.post(guarded);
        }
    }
}
