package com.dorrobex.ui.list;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.component.widget.container.BasePicker;

// A list-view's footer: shown below its items.
public class SectionFooter extends BasePicker {

    /**
     * Only a constructor; its type alone sets it apart from BasePicker.
     */
    public SectionFooter(AppContext context) {
        super(context);
    }
}
