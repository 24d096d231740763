/*
 * Lets whoever holds a form submit it or reset it.
 */
package com.dorrobex.core.component.widget.form;

public interface FormActions {
    void submit();

    void reset();
}
