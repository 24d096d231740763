/*
 * Keeps the exception behind a failed fetch, which is null when decoding failed.
 */
package com.evdavex.base.image;

public class ImageError {

    private final Exception cause;

    public ImageError(Exception cause) {
        this.cause = cause;
    }
}
