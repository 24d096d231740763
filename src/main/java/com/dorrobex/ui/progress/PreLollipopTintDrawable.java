package com.dorrobex.ui.progress;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

// Wraps a drawable so that it takes a tint on older Android versions.
class PreLollipopTintDrawable extends DrawableWrapper implements TintAwareDrawable {
    /**
     * The wrapped drawable does all the drawing.
     */
    PreLollipopTintDrawable(Drawable drawable) {
        super(drawable);
    }
}
