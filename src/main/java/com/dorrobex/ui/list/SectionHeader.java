package com.dorrobex.ui.list;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.component.widget.container.BasePicker;

// A list-view's header: shown above its items.
public class SectionHeader extends BasePicker {

    /**
     * Only a constructor; its type alone sets it apart from BasePicker.
     */
    public SectionHeader(AppContext context) {
        super(context);
    }
}
