/*
 * An exception for a failed request that can carry the NetworkResponse that came back, whose
 * status code becomes the message and whose network time is copied in. A numeric type classifies
 * the failure, and subclasses override getErrorType to report their own code.
 */
package com.evdavex.core.net;

/** A request that failed: no connection, a timeout, an error status, or content refused. */
public class RequestError extends Exception {

    /**
     * Error type codes returned by getErrorType; each subclass picks one of these.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int TIMEOUT_ERROR = 2;
    public static final int SERVER_ERROR = 3;
    public static final int AUTH_ERROR = 4;
    public static final int CONTENT_ERROR = 5;

    public final NetworkResponse networkResponse;

    /**
     * Set only by the response constructor; stays 0 when the error has no response.
     */
    long networkTimeMs;

    public RequestError() {
        networkResponse = null;
    }

    public RequestError(String message) {
        super(message);
        networkResponse = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public RequestError(NetworkResponse response) {
        super("status " + response.statusCode);
        networkResponse = response;
        networkTimeMs = response.networkTimeMs;
    }

    public long getNetworkTime() {
        return networkTimeMs;
    }

    /**
     * With a response attached this is SERVER_ERROR, otherwise NETWORK_ERROR.
     */
    public int getErrorType() {
        return networkResponse != null ? SERVER_ERROR : NETWORK_ERROR;
    }
}
