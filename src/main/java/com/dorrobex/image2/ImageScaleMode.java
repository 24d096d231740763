/*
 * Maps each script scale mode to the ImageView.ScaleType the image widget applies. Several modes
 * share one type, so the type alone cannot tell which mode was set.
 */
package com.dorrobex.image2;

import android.widget.ImageView;

public enum ImageScaleMode {
    SCALE_TO_FILL(ImageView.ScaleType.FIT_XY),
    ASPECT_FIT(ImageView.ScaleType.FIT_CENTER),
    ASPECT_FILL(ImageView.ScaleType.CENTER_CROP),
    /**
     * WIDTH_FIX and HEIGHT_FIX use FIT_CENTER, the same as ASPECT_FIT.
     */
    WIDTH_FIX(ImageView.ScaleType.FIT_CENTER),
    HEIGHT_FIX(ImageView.ScaleType.FIT_CENTER),
    NONE(ImageView.ScaleType.CENTER),
    CENTER(ImageView.ScaleType.CENTER),
    TOP(ImageView.ScaleType.CENTER),
    BOTTOM(ImageView.ScaleType.CENTER),
    LEFT(ImageView.ScaleType.CENTER),
    RIGHT(ImageView.ScaleType.CENTER),
    /**
     * TOP_LEFT is the only mode on MATRIX; every other position mode, like NONE and CENTER, uses
     * CENTER.
     */
    TOP_LEFT(ImageView.ScaleType.MATRIX),
    TOP_RIGHT(ImageView.ScaleType.CENTER),
    BOTTOM_LEFT(ImageView.ScaleType.CENTER),
    BOTTOM_RIGHT(ImageView.ScaleType.CENTER);

    private final ImageView.ScaleType scaleType;

    ImageScaleMode(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
