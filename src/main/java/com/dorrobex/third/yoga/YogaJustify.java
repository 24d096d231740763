/*
 * How free space is distributed along a flex container's main axis.
 */
package com.dorrobex.third.yoga;

public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
