package com.dorrobex.core.component.widget.base;

// A view that is not moved into another parent by its "parent" attribute.
public interface StandaloneView {
}
