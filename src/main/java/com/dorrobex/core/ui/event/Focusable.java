/*
 * A marker interface that adds nothing to FocusableView.
 */
package com.dorrobex.core.ui.event;

import com.dorrobex.focus.FocusableView;

public interface Focusable extends FocusableView {
}
