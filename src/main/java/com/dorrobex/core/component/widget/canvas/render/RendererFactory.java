package com.dorrobex.core.component.widget.canvas.render;

import com.dorrobex.core.AppContext;

/**
 * create returns null here, so callers must handle having no renderer.
 */
public class RendererFactory {
    // No renderer ships in this tree: the draw actions' encoding is the engine script's; flush then only invalidates.
    public static CanvasRenderer create(AppContext context) {
        return null;
    }
}
