/*
 * A nine-patch drawable built from a bitmap, its chunk bytes, a padding rectangle and a name, all
 * passed unchanged to NinePatchDrawable.
 */
package com.dorrobex.drawable.corner;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

class NinePatchBitmapDrawable extends NinePatchDrawable {
    NinePatchBitmapDrawable(Bitmap bitmap, byte[] chunk, Rect padding, String name) {
        super(bitmap, chunk, padding, name);
    }
}
