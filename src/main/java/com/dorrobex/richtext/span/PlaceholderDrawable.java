package com.dorrobex.richtext.span;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import com.evdavex.common.geom.DrawableSize;

// stands in a text for an image until the image is loaded, then shows it
class PlaceholderDrawable extends DrawableWrapper {

    PlaceholderDrawable(String path) {
        // Starts with no inner drawable; the path is not stored.
        super(null);
    }

    void setSize(DrawableSize size) {
        // Fractional sizes are truncated, so 10.7 by 20.2 gives bounds of 10 by 20.
        setBounds(0, 0, (int) size.width, (int) size.height);
    }

    void setImage(Drawable image, DrawableSize size) {
        // The image is set before the size so that the new bounds reach it too.
        setDrawable(image);
        setSize(size);
    }
}
