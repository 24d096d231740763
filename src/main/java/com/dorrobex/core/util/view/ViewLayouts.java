/*
 * Returns the flex layout node that FlexLayout keeps as a view's layout params.
 */
package com.dorrobex.core.util.view;

import android.view.View;

import com.dorrobex.ui.flex.FlexLayout;
import com.dorrobex.yoga.mapper.FlexNode;

public class ViewLayouts {
    public static FlexNode getFlexNode(View view) {
        return FlexLayout.obtainLayoutParams(view);
    }
}
