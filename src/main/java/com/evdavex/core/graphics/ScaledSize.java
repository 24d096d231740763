/*
 * Immutable pair of float width and height, set once in the constructor.
 */
package com.evdavex.core.graphics;

public class ScaledSize {

    public final float width;

    public final float height;

    public ScaledSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
