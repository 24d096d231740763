/*
 * How a flex node treats content that extends beyond its bounds.
 */
package com.dorrobex.third.yoga;

public enum YogaOverflow {
    VISIBLE, HIDDEN, SCROLL
}
