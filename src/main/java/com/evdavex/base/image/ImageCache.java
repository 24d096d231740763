package com.evdavex.base.image;

public class ImageCache {

    // Nothing in this tree puts an image in the cache.
    public static ImageResult get(String key) {
        // Always null, so ImageRequest.isCacheKey is always false.
        return null;
    }
}
