/*
 * Edges a flex box value can target, including grouped HORIZONTAL, VERTICAL and ALL.
 */
package com.dorrobex.third.yoga;

public enum YogaEdge {
    LEFT, TOP, RIGHT, BOTTOM, START, END, HORIZONTAL, VERTICAL, ALL
}
