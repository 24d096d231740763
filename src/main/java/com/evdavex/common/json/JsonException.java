/*
 * An unchecked wrapper for org.json errors that keeps the original as its cause.
 */
package com.evdavex.common.json;

public class JsonException extends RuntimeException {
    public JsonException(Throwable cause) {
        super(cause);
    }
}
