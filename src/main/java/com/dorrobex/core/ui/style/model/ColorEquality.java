/*
 * Compares two packed colour ints by exact value, alpha included.
 */
package com.dorrobex.core.ui.style.model;

public class ColorEquality {
    public static boolean same(int a, int b) {
        return a == b;
    }
}
