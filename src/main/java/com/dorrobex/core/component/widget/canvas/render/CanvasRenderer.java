package com.dorrobex.core.component.widget.canvas.render;

import com.dorrobex.core.component.widget.canvas.util.ActionList;

// Plays a canvas's list of draw actions on a graphics context.
public interface CanvasRenderer {
    /**
     * Plays the actions of one flush on the given context.
     */
    void render(GraphicsContext context, ActionList actions);
}
