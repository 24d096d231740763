/*
 * An ArrayList of BackgroundLayer values, created with a given starting capacity.
 */
package com.dorrobex.core.style;

import com.dorrobex.core.util.BackgroundLayer;

import java.util.ArrayList;

public class LayerList extends ArrayList<BackgroundLayer> {
    public LayerList(int capacity) {
        super(capacity);
    }
}
