package com.dorrobex.core.component.widget.canvas.render;

import android.graphics.Matrix;

// A 2D transform a b c d e f, as CanvasRenderingContext2D.transform takes it.
public class Transform extends Matrix {

    public Transform() {
    }

    public Transform(float a, float b, float c, float d, float e, float f) {
        // Matrix.setValues is row-major, so this is [a c e; b d f; 0 0 1], with e and f as the
        // translation.
        setValues(new float[]{a, c, e, b, d, f, 0, 0, 1});
    }

    public static Transform concat(Transform first, Transform second) {
        Transform result = new Transform();
        // setConcat gives first × second, so second is applied to a point before first.
        result.setConcat(first, second);
        return result;
    }
}
