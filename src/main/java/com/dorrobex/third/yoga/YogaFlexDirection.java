/*
 * Main-axis direction of a flex container, as column or row, each reversible.
 */
package com.dorrobex.third.yoga;

public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}
