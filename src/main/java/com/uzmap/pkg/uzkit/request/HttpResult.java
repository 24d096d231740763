package com.uzmap.pkg.uzkit.request;

import java.util.Map;

/** The outcome of an http request: status, headers, body text and, on failure, the error type. */
public class HttpResult {

    public final int statusCode;

    public Map<String, String> headers;

    public String data;

    /**
     * 0 means no error. Any other value makes success false whatever the status.
     */
    public int errorType;

    public HttpResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /** A 2xx answer, or 304 (the cached copy). */
    public boolean success() {
        // E.g. 204 and 304 succeed; 301 and 404 do not.
        return errorType == 0 && (statusCode >= 200 && statusCode < 300 || statusCode == 304);
    }
}
