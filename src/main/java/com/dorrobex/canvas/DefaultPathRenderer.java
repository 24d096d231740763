/*
 * A Path that is also a PathRenderer. It draws itself with the current Transform concatenated onto
 * the canvas matrix, so the transform can be swapped without rebuilding the path.
 */
package com.dorrobex.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.dorrobex.core.component.widget.canvas.render.PathRenderer;
import com.dorrobex.core.component.widget.canvas.render.Transform;

// The current path of a canvas, drawn through the context's transform.
class DefaultPathRenderer extends Path implements PathRenderer {
    private Transform transform;

    DefaultPathRenderer(Transform transform) {
        this.transform = transform;
    }

    void setTransform(Transform transform) {
        this.transform = transform;
    }

    void draw(Canvas canvas, Paint paint) {
        // save and restore keep the transform from affecting later draws on the same canvas.
        canvas.save();
        canvas.concat(transform);
        canvas.drawPath(this, paint);
        canvas.restore();
    }
}
