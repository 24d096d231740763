/*
 * Sets a TextView's text size in dp or pixels, and its font family, preferring a font the app
 * loaded over a system one.
 */
package com.evdavex.core.icons;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.evdavex.icons.FontCache;

public class TextStyles {

    public static void setTextSize(TextView view, float sizeDp) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public static void applyTextSize(TextView view, float size, boolean pixels) {
        view.setTextSize(pixels ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /** A font the app loaded under that name, else the system family. */
    public static void applyFontFamily(TextView view, String family) {
        if (family == null) {
            // A null family leaves the view's typeface as it is.
            return;
        }
        Typeface typeface = FontCache.getFonts().get(family);
        if (typeface == null) {
            typeface = Typeface.create(family, Typeface.NORMAL);
        }
        // Carries over the current style, so a bold view given a new family stays bold; a view
        // with no typeface gets the normal style.
        view.setTypeface(typeface, view.getTypeface() != null ? view.getTypeface().getStyle() : Typeface.NORMAL);
    }
}
