/*
 * Gives the recycler's adapter type a name in this package and adds nothing.
 */
package com.dorrobex.yoga.support.widget.recycler;

import com.dorrobex.support.widget.recycler.BaseRecyclerView;

public abstract class RecyclerAdapter extends BaseRecyclerView.Adapter {
}
