/*
 * Makes a new ComponentHost around the given page container on every call.
 */
package com.dorrobex.component;

import android.view.ViewGroup;

public class ComponentHostProvider {

    public static ComponentHost createHost(ViewGroup page) {
        return new ComponentHost(page);
    }
}
