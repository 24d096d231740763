/*
 * Holds a float width per side, set in CSS order top, right, bottom, left; each width can also be
 * read as a rounded int.
 */
package com.dorrobex.core.ui.style.model;

// Border widths of the four sides.
public class Insets {
    public float top;
    public float right;
    public float bottom;
    public float left;

    public void set(float top, float right, float bottom, float left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    public int topInt() {
        // Math.round rounds halves up: 1.5 gives 2, and -1.5 gives -1.
        return Math.round(top);
    }

    public int rightInt() {
        return Math.round(right);
    }

    public int bottomInt() {
        return Math.round(bottom);
    }

    public int leftInt() {
        return Math.round(left);
    }

    /**
     * hasBorder needs any side above zero; isUniform needs all four sides exactly equal.
     */
    public boolean hasBorder() {
        return top > 0 || right > 0 || bottom > 0 || left > 0;
    }

    public boolean isUniform() {
        return top == right && right == bottom && bottom == left;
    }
}
