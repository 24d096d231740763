/*
 * Request that returns the raw network response and passes its events to a list of RequestCallback
 * objects, as progress reports and finished HttpResults. It is its own error listener, so failures
 * reach onErrorResponse, which can answer from a cache entry by building a 304 response and
 * re-entering deliverResponse. deliverResponse decodes the body with the configured charset and
 * can send unsafe content to the error path. It then calls onFinish on each callback, followed by
 * the success listener. Progress is only reported after setNeedReport(true) and only while at
 * least one callback is registered.
 */
package com.evdavex.request;

import com.evdavex.core.io.ItemList;
import com.evdavex.core.net.NetLog;
import com.evdavex.core.net.NetworkResponse;
import com.evdavex.core.net.RequestError;
import com.evdavex.core.net.Response;
import com.evdavex.core.net.cache.CacheEntry;
import com.evdavex.core.net.error.ContentError;
import com.evdavex.core.net.parse.HeaderParser;
import com.evdavex.core.net.safe.ContentChecker;
import com.uzmap.pkg.uzkit.request.HttpResult;
import com.uzmap.pkg.uzkit.request.RequestCallback;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public abstract class CallbackRequest extends BaseRequest<NetworkResponse> implements Response.ErrorListener {

    public static final int MIN_PROGRESS_TIME = 300;

    protected ItemList<RequestCallback> callbacks;

    private boolean report;

    private boolean escape;

    private boolean errorInfo;

    /**
     * Set on the first progress delivery and never reset, so ioHappened tells whether any transfer
     * progress was seen.
     */
    private boolean ioOccurred = false;

    public CallbackRequest(int method, String url) {
        super(method, url);
        callbacks = new ItemList<RequestCallback>();
        setErrorListener(this);
        initDefault();
    }

    private void initDefault() {
        setDeliverInThread(true);
    }

    /**
     * Callbacks already in the list are ignored, so no callback is notified twice for one event.
     */
    public void addCallback(RequestCallback callback) {
        if (callbacks.contains(callback)) {
            return;
        }

        this.callbacks.add(callback);
    }

    public void addCallback(Collection<RequestCallback> callback) {
        if (callback == null) {
            return;
        }

        for (RequestCallback c : callback) {
            if (callbacks.contains(c)) {
                continue;
            }
            this.callbacks.add(c);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void deliverProgress(long total, long progress) {

        // Set before the report checks, so a transfer is recorded even when nothing is reported.
        ioOccurred = true;

        if (!needReport() || !hasCallback()) {
            return;
        }

        // An unknown or zero total leaves the reported percentage at 0.0.
        double report = 0.0;

        if (total > 0) {
            float percentage = progress / (float) total * 100;

            // skip reporting values that would round up to 100 before completion
            if (percentage > 99.99F && percentage < 100) {
                return;
            }

            // Rounded half-up to two decimals; for example, 1234 of 5000 bytes gives 24.68.
            report = new BigDecimal(percentage)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        NetLog.debug("percent: " + progress + "," + total + "," + report);
        performProgress(total, report);

    }

    @Override
    protected void deliverResponse(NetworkResponse response) {

        NetLog.log("deliverResponse", response);

        String text = response.asString(getCharset());

        // If the safe mode of the parent Request flags the text, the response becomes a
        // ContentError and follows the error path instead of a normal finish.
        if (inResponseSafeMode() && ContentChecker.isUnsafe(text)) {
            onErrorResponse(new ContentError("Received unsafe content!"));
            return;
        }

        if (hasCallback()) {
            HttpResult result = new HttpResult(response.statusCode);
            result.headers = response.headers;
            result.data = text;
            performFinish(result);
        }

        // The success listener gets the raw NetworkResponse after the callbacks run, even when no
        // callbacks are registered.
        performResponse(response);

    }

    public final List<RequestCallback> getCallback() {
        return this.callbacks;
    }

    public final boolean hasCallback() {
        return !callbacks.isEmpty();
    }

    protected boolean ioHappened() {
        return ioOccurred;
    }

    public boolean needErrorInfo() {
        return errorInfo;
    }

    public boolean needEscape() {
        return escape;
    }

    public boolean needReport() {
        return report;
    }

    @Override
    public void onErrorResponse(RequestError error) {

        NetLog.log("onErrorResponse", error);

        // When caching is on and an entry exists, callbacks never see the error. The cached data
        // goes through deliverResponse as a 304 response, so they see a normal finish.
        if (shouldCache()) {

            CacheEntry entry = getCacheEntry();
            if (entry != null) {
                NetLog.warn("Request Error, Return will from Cache <<<< ");
                NetworkResponse res = new NetworkResponse(304,
                        entry.data, entry.responseHeaders, true,
                        error.getNetworkTime());
                deliverResponse(res);
                return;
            }
        }

        if (hasCallback()) {

            Map<String, String> headers = null;
            String body = null;
            // With no network response (e.g. a timeout), the code stays 0, the data stays null and
            // the headers become an empty Hashtable. Only the error type tells callbacks what
            // failed.
            int code = 0;

            int type = error.getErrorType();
            NetworkResponse res = error.networkResponse;

            if (res != null) {
                code = error.networkResponse.statusCode;
                body = error.networkResponse.asString(getCharset());
                headers = error.networkResponse.headers;
            }

            HttpResult result = new HttpResult(code);
            result.data = body;
            result.headers = headers == null ? new Hashtable<String, String>()
                    : headers;

            result.setErrorType(type);

            performFinish(result);
        }

        // The success listener is also called on errors, with the error's network response, which
        // may be null.
        performResponse(error.networkResponse);

    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

        NetLog.log(" >>>>>> parseNetworkResponse", (Object) null);

        // Passes the response through unchanged and attaches the cache headers parsed from it.
        return Response.success(response,
                HeaderParser.parseCacheHeaders(response));
    }

    protected void performFinish(HttpResult result) {
        for (RequestCallback callback : callbacks) {
            callback.onFinish(result);
        }
    }

    protected void performProgress(long total, double percent) {
        for (RequestCallback callback : callbacks) {
            callback.onProgress(total, percent);
        }
    }

    /**
     * Adds instead of replacing, so callbacks registered earlier stay in the list.
     */
    public void setCallback(RequestCallback callback) {
        addCallback(callback);
    }

    public void setNeedErrorInfo(boolean errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setNeedEscape(boolean escape) {
        this.escape = escape;
    }

    public void setNeedReport(boolean report) {
        this.report = report;
    }

}
