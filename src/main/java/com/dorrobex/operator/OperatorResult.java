/*
 * Reads a named property from an object of type T.
 */
package com.dorrobex.operator;

public interface OperatorResult<T> {
    Object getProperty(T object, String name);
}
