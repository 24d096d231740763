/*
 * Loads images by path, reporting a drawable or a failure, and gives a maximum width.
 */
package com.dorrobex.richtext.span;

import android.graphics.drawable.Drawable;

interface ImageCache {

    interface Callback {
        void onFailure();

        void onLoaded(Drawable drawable);
    }

    int getMaxWidth();

    void load(String path, Callback callback);
}
