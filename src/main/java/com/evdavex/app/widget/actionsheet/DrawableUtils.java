/*
 * Builds a filled GradientDrawable with one radius for all corners. TitleView passes 0 here and
 * then sets each corner itself.
 */
package com.evdavex.app.widget.actionsheet;

import android.graphics.drawable.GradientDrawable;

class DrawableUtils {

    static GradientDrawable createRoundedBackground(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
