package com.dorrobex.core.ui.style.model;

// The radii of the four corners.
public class CornerRadii {
    public float topLeft;
    public float topRight;
    public float bottomLeft;
    public float bottomRight;

    /**
     * The order here is TL, TR, BL, BR, unlike the TL, TR, BR, BL order of toArray.
     */
    public void set(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public boolean hasRadius() {
        return topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0;
    }

    // As Path.addRoundRect and GradientDrawable.setCornerRadii take them: x and y of TL, TR, BR, BL.
    public float[] toArray() {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    // The radii of the inner edge of a border of the given widths.
    public float[] insetRadii(float left, float top, float right, float bottom) {
        // Each radius shrinks by the adjacent border width but never goes below 0. For example,
        // top left 10 with left 4 and top 12 gives 6 and 0.
        return new float[]{Math.max(0, topLeft - left), Math.max(0, topLeft - top),
                Math.max(0, topRight - right), Math.max(0, topRight - top),
                Math.max(0, bottomRight - right), Math.max(0, bottomRight - bottom),
                Math.max(0, bottomLeft - left), Math.max(0, bottomLeft - bottom)};
    }
}
