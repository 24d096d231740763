/*
 * Wrapping behaviour of flex lines: none, wrap, or wrap in reverse.
 */
package com.dorrobex.third.yoga;

public enum YogaWrap {
    NO_WRAP, WRAP, WRAP_REVERSE
}
