/*
 * Alignment choices for flex items and lines, from AUTO to SPACE_AROUND.
 */
package com.dorrobex.third.yoga;

public enum YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, BASELINE, SPACE_BETWEEN, SPACE_AROUND
}
