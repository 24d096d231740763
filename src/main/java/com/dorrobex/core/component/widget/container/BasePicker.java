package com.dorrobex.core.component.widget.container;

import android.content.Context;
import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.ui.flex.FlexLayout;
import com.dorrobex.yoga.mapper.FlexNode;

// The flex container the engine's container views are made of.
public class BasePicker extends FlexLayout {

    public BasePicker(Context context) {
        super(context);
    }

    public BasePicker(AppContext appContext) {
        super(appContext);
    }

    public AppContext getAppContext() {
        return getHost();
    }

    public FlexNode getNode(View child) {
        // The child's flex node, as FlexLayout keeps it in the layout params.
        return FlexLayout.obtainLayoutParams(child);
    }

    // A child's size changed: lay this container out again.
    public void onChildChanged(View child) {
        // Any child change lays out the whole container again, whatever the child.
        requestLayout();
    }
}
