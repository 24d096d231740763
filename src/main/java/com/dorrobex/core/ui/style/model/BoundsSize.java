/*
 * An immutable width and height, with rounded int forms and an exact size comparison.
 */
package com.dorrobex.core.ui.style.model;

public class BoundsSize {
    public final float width;
    public final float height;

    public BoundsSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public int intWidth() {
        return Math.round(width);
    }

    public int intHeight() {
        return Math.round(height);
    }

    public boolean sameSize(BoundsSize other) {
        // The floats are compared exactly, so 10.0 and 10.0001 differ; null gives false.
        return other != null && other.width == width && other.height == height;
    }
}
