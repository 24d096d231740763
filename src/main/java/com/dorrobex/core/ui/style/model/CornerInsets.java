/*
 * Holds an x and a y radius for each corner, set together in the order top-left, top-right,
 * bottom-left, bottom-right. A corner counts as rounded only when both radii are positive, so rx 4
 * with ry 0 is square.
 */
package com.dorrobex.core.ui.style.model;

// The inner radii (rx, ry) of the four corners.
public class CornerInsets {
    public final Corner topLeft = new Corner();
    public final Corner topRight = new Corner();
    public final Corner bottomLeft = new Corner();
    public final Corner bottomRight = new Corner();

    /**
     * Arguments come in pairs, x before y, for each corner in that order.
     */
    public void set(float tlx, float tly, float trx, float try_, float blx, float bly, float brx, float bry) {
        topLeft.set(tlx, tly);
        topRight.set(trx, try_);
        bottomLeft.set(blx, bly);
        bottomRight.set(brx, bry);
    }

    public boolean hasRoundedCorner() {
        return topLeft.isRounded() || topRight.isRounded() || bottomLeft.isRounded() || bottomRight.isRounded();
    }

    public static class Corner {
        public float rx;
        public float ry;

        /**
         * This is package-private, so outside code changes a corner only through CornerInsets.set.
         */
        void set(float rx, float ry) {
            this.rx = rx;
            this.ry = ry;
        }

        public boolean isRounded() {
            return rx > 0 && ry > 0;
        }
    }
}
