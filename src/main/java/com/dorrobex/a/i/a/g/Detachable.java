/*
 * Declares a single detach operation that takes no arguments and returns nothing.
 */
package com.dorrobex.a.i.a.g;

public interface Detachable {
    void detach();
}
