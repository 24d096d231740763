package com.evdavex.base.image;

import java.util.HashMap;
import java.util.Map;

public class ImageCache {

    private static final Map<String, ImageResult> images = new HashMap<>();

    public static ImageResult get(String key) {
        return images.get(key);
    }
}
