/*
 * A mutable pair of float width and height with public fields.
 */
package com.evdavex.common.geom;

public class DrawableSize {

    public float width;
    public float height;

    public DrawableSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
