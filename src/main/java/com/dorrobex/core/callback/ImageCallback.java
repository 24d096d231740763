/*
 * A DrawableCallback whose load-start and load-failed hooks do nothing, so a subclass only has to
 * implement onLoaded.
 */
package com.dorrobex.core.callback;

import android.graphics.drawable.Drawable;

import com.dorrobex.image.ImageLoader;

public abstract class ImageCallback implements ImageLoader.DrawableCallback {

    @Override
    public void onLoadStart(Drawable loadingImage) {
    }

    @Override
    public void onLoadFailed(Drawable loadingImage) {
    }

    public abstract void onLoaded(Drawable drawable);
}
