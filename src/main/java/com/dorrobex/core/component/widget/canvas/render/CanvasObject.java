package com.dorrobex.core.component.widget.canvas.render;

// A named object a canvas keeps for its script (obj-*).
public interface CanvasObject {
}
