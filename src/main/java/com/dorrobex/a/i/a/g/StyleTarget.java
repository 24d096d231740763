package com.dorrobex.a.i.a.g;

// A view whose own text style a style sheet class is applied to.
public interface StyleTarget {
}
