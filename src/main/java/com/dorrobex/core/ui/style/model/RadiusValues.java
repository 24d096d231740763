/*
 * Float values for four sides or corners, held in SideValues.
 */
package com.dorrobex.core.ui.style.model;

public class RadiusValues extends SideValues<Float> {
}
