/*
 * A getter and setter pair for a single fill colour int.
 */
package com.dorrobex.core.util.graphics;

public interface FillColorable {
    int getFillColor();

    void setFillColor(int color);
}
