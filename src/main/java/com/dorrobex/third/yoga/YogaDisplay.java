/*
 * Display mode of a flex node: laid out as flex, or none.
 */
package com.dorrobex.third.yoga;

public enum YogaDisplay {
    FLEX, NONE
}
