/*
 * A message-only RequestError whose type is CONTENT_ERROR rather than NETWORK_ERROR.
 */
package com.evdavex.core.net.error;

import com.evdavex.core.net.RequestError;

public class ContentError extends RequestError {

    public ContentError(String message) {
        super(message);
    }

    @Override
    public int getErrorType() {
        return CONTENT_ERROR;
    }
}
