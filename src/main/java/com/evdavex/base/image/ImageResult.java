/*
 * Carries a decoded bitmap; the fetcher builds one only around a non-null bitmap.
 */
package com.evdavex.base.image;

import android.graphics.Bitmap;

public class ImageResult {

    private final Bitmap bitmap;

    public ImageResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
