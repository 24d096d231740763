/*
 * SideValues of Floats, with no behaviour of its own.
 */
package com.dorrobex.core.ui.style.model;

public class WidthValues extends SideValues<Float> {
}
