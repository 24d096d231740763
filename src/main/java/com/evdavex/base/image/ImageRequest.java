/*
 * Names an image by path for the fetcher, with async starting as true. The cache check defers to
 * ImageCache and the remote check to PathUtils.
 */
package com.evdavex.base.image;

import com.evdavex.core.util.PathUtils;

public class ImageRequest {

    public String path;
    public boolean async = true;

    public ImageRequest(String path) {
        this.path = path;
    }

    public static ImageRequest fromUrl(String url) {
        return new ImageRequest(url);
    }

    public boolean isCacheKey() {
        return ImageCache.get(path) != null;
    }

    public boolean isRemote() {
        return PathUtils.isRemote(path);
    }
}
