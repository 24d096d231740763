/*
 * A RequestError with no message whose type is TIMEOUT_ERROR.
 */
package com.evdavex.core.net.error;

import com.evdavex.core.net.RequestError;

public class TimeoutError extends RequestError {

    @Override
    public int getErrorType() {
        return TIMEOUT_ERROR;
    }
}
