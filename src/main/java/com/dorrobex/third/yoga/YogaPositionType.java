/*
 * Positioning modes for a flex node: static, relative or absolute.
 */
package com.dorrobex.third.yoga;

public enum YogaPositionType {
    STATIC, RELATIVE, ABSOLUTE
}
