package com.evdavex.icons;

/** Where a font bundle is found: its (encoded) url. */
public class FontBundleInfo {

    private final String url;

    public FontBundleInfo(String url) {
        this.url = url;
    }

    /**
     * Returns the url exactly as stored, without decoding it.
     */
    @Override
    public String toString() {
        return url;
    }
}
