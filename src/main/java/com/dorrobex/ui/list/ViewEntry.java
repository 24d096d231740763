/*
 * Package-private holder for one view reference, fixed at construction.
 */
package com.dorrobex.ui.list;

import android.view.View;

final class ViewEntry {
    final View view;

    ViewEntry(View view) {
        this.view = view;
    }
}
