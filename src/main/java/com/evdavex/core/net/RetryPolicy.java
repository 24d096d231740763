package com.evdavex.core.net;

/**
 * Sets the timeout of each attempt and decides whether a failed request is tried again.
 */
public interface RetryPolicy {

    /** Connect and read timeout, in milliseconds. */
    int getTimeout();

    /** Whether to try again after this error; counts the attempt. */
    boolean retry(RequestError error);
}
