/*
 * Pairs each export MIME name with the Bitmap compress format and quality used when encoding.
 */
package com.dorrobex.core.component.widget.canvas.util;

import android.graphics.Bitmap;

// The image types a canvas exports: image/png (the default), image/jpeg, image/webp.
public enum MimeType {
    /**
     * The third argument is the quality that getDefaultQuality reports for that format.
     */
    PNG("image/png", Bitmap.CompressFormat.PNG, 100),
    JPEG("image/jpeg", Bitmap.CompressFormat.JPEG, 92),
    WEBP("image/webp", Bitmap.CompressFormat.WEBP, 80);

    private final String name;
    private final Bitmap.CompressFormat format;
    private final int quality;

    MimeType(String name, Bitmap.CompressFormat format, int quality) {
        this.name = name;
        this.format = format;
        this.quality = quality;
    }

    /**
     * Matching is exact and case-sensitive, so "image/JPEG", an unknown name or null all fall back
     * to PNG.
     */
    public static MimeType parse(String name) {
        for (MimeType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return PNG;
    }

    public String getName() {
        return name;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return format;
    }

    public int getDefaultQuality() {
        return quality;
    }
}
