/*
 * Wrapping addition of Integer.MIN_VALUE flips the sign bit, so 0 maps to Integer.MIN_VALUE and -1
 * to Integer.MAX_VALUE.
 */
package com.dorrobex.ui.list;

// Shifts values by Integer.MIN_VALUE and back.
public class IntBias {
    public static int toBiased(int coordinate) {
        return coordinate + Integer.MIN_VALUE;
    }

    public static int fromBiased(int coordinate) {
        return coordinate - Integer.MIN_VALUE;
    }

    public static boolean isNegative(int offset) {
        return offset < 0;
    }


}
