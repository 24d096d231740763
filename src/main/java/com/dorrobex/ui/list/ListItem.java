package com.dorrobex.ui.list;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.component.widget.container.BasePicker;

// A list-view's item template: it makes its cells' views and keeps the data each is bound to. The type a template
// stands for would come from the list-item component, which the tree doesn't hold, so it matches no type of its own.
public class ListItem extends BasePicker {
    private int index;
    private Object data;
    private float offset;

    public ListItem(AppContext context) {
        super(context);
    }

    /**
     * Only keeps the index and data.
     */
    public void bind(int index, Object data) {
        this.index = index;
        this.data = data;
    }

    /**
     * Always false, so no view type selects this template.
     */
    public boolean matches(int viewType) {
        return false;
    }

    public ListItem createView() {
        // A fresh ListItem with the same context and nothing bound.
        return new ListItem(getAppContext());
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }
}
