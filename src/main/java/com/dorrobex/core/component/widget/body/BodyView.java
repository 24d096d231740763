/*
 * Keeps at most one child: the child is stretched to match the parent in both directions, and a
 * ViewGroup child whose flex node has no width gets a width of 100%.
 */
package com.dorrobex.core.component.widget.body;

import android.view.View;
import android.view.ViewGroup;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.core.component.widget.container.ContainerView;
import com.dorrobex.yoga.mapper.FlexNode;

public class BodyView extends BasePicker implements ContainerView {

    public BodyView(AppContext context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second add throws before the params are changed, so the child already there stays as
        // it is.
        if (getChildCount() != 0) {
            throw new IllegalStateException("Body view only one child allowed.");
        }

        // 如果子元素为ViewGroup的话, 自动将宽度变为100%
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // If looking up or changing the flex node throws, the child is still added with the
        // match-parent params set above.
        try {
            FlexNode child_node = getNode(child);
            if (child instanceof ViewGroup && !child_node.hasWidth()) {
                child_node.setWidth("100%");
            }
        } catch (Exception e) {
        }
        
        super.addView(child, index, params);
    }

    @Override
    public String toString() {
        return "[body]";
    }
}
