package com.evdavex.request;

import com.evdavex.core.net.RequestError;
import com.evdavex.core.net.RetryPolicy;

/** A request times out after 10 s by default and is tried once more after a timeout. */
public class RequestRetryPolicy implements RetryPolicy {

    private int timeout = 10000;

    /**
     * The count lives in the instance, so one policy allows one retry over its whole life, across
     * calls.
     */
    private int retries = 1;

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    @Override
    public boolean retry(RequestError error) {
        // Only timeouts are retried. Any other error, or a timeout once the retry is spent, fails
        // at once.
        if (error.getErrorType() != RequestError.TIMEOUT_ERROR || retries <= 0) {
            return false;
        }
        retries--;
        return true;
    }
}
