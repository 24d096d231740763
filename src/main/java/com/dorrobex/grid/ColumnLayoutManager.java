package com.dorrobex.grid;

import com.dorrobex.support.widget.recycler.StaggeredListManager;

// the layout manager of a column grid
class ColumnLayoutManager extends StaggeredListManager {
}
