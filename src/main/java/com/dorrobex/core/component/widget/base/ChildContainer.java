package com.dorrobex.core.component.widget.base;

import android.view.View;

// A container that keeps its children's order itself.
public interface ChildContainer {
    /**
     * Removes the child from the order this container keeps itself.
     */
    void removeChild(View child);

    int childCount();
}
