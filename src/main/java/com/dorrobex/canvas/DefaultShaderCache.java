/*
 * A ShaderCache that only keeps the Paint it is given and adds nothing more.
 */
package com.dorrobex.canvas;

import android.graphics.Paint;

import com.dorrobex.core.component.widget.canvas.render.ShaderCache;

class DefaultShaderCache implements ShaderCache {
    private final Paint paint;

    DefaultShaderCache(Paint paint) {
        this.paint = paint;
    }
}
