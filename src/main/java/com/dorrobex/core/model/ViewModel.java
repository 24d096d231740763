/*
 * Holds no state or behaviour; the class serves only as a type.
 */
package com.dorrobex.core.model;

public class ViewModel {
}
