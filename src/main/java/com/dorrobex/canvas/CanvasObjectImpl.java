/*
 * A CanvasObject with no state; its constructor ignores the context it is given.
 */
package com.dorrobex.canvas;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.component.widget.canvas.render.CanvasObject;

class CanvasObjectImpl implements CanvasObject {
    CanvasObjectImpl(AppContext context) {
    }
}
