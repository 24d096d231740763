/*
 * A RequestError for a response refused for authentication; it keeps the response but reports
 * AUTH_ERROR instead of SERVER_ERROR.
 */
package com.evdavex.core.net.error;

import com.evdavex.core.net.NetworkResponse;
import com.evdavex.core.net.RequestError;

public class AuthFailureError extends RequestError {

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    @Override
    public int getErrorType() {
        return AUTH_ERROR;
    }
}
