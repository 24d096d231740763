/*
 * The constructor takes the owning container but keeps no reference to it, so behaviour is
 * LinearListManager's.
 */
package com.dorrobex.ui.list;

import com.dorrobex.support.widget.recycler.LinearListManager;

// The list-view's layout manager.
class ListLayoutManager extends LinearListManager {

    ListLayoutManager(ListContainer list) {
    }
}
