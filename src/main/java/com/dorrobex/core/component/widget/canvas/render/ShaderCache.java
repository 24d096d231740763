package com.dorrobex.core.component.widget.canvas.render;

// The patterns a canvas has made.
public interface ShaderCache {
}
