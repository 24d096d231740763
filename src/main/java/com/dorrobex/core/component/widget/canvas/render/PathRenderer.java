package com.dorrobex.core.component.widget.canvas.render;

// The current path of a canvas.
public interface PathRenderer {
}
