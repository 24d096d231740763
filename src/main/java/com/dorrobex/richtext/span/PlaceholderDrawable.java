package com.dorrobex.richtext.span;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.evdavex.common.geom.DrawableSize;

// stands in a text for an image until the image is loaded, then shows it
class PlaceholderDrawable extends Drawable {

    private Drawable image;

    PlaceholderDrawable(String path) {
    }

    void setSize(DrawableSize size) {
        setBounds(0, 0, (int) size.width, (int) size.height);
    }

    void setImage(Drawable image, DrawableSize size) {
        this.image = image;
        setSize(size);
        image.setBounds(getBounds());
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (image != null) {
            image.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
