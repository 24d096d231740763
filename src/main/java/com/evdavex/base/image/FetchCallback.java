/*
 * Receives the outcome of BitmapFetcher.fetch; exactly one method runs per call.
 */
package com.evdavex.base.image;

public interface FetchCallback {
    void onGetError(ImageError error);

    void onGetSuccess(ImageResult result);
}
