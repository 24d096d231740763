package com.dorrobex.ui.progress;

// A drawable that takes a tint itself.
interface TintAwareDrawable {
}
