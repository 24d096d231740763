/*
 * Declares one query, getType, which returns an int kind for a value.
 */
package com.dorrobex.a.i.a.g;

public interface StyleValue {
    int getType();
}
