/*
 * Parses a font string once into an immutable pair of size and typeface, which canvas text code
 * reads through the two getters; only parse builds instances.
 */
package com.dorrobex.core.component.widget.canvas.util;

import android.graphics.Typeface;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.DensityUtil;

// A CSS font ("bold 12px sans-serif"): its size in px and typeface.
public class FontUtils {
    public static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
    private final float size;
    private final Typeface typeface;

    private FontUtils(float size, Typeface typeface) {
        this.size = size;
        this.typeface = typeface;
    }

    public static FontUtils parse(AppContext context, String font) {
        // Without a part ending in px, the size stays 10 before the density conversion.
        float size = 10;
        int style = Typeface.NORMAL;
        String family = null;
        // Parts are matched one at a time, so "bold italic 12px serif" gives size 12, style BOLD |
        // ITALIC and family serif; any unrecognised part replaces the family, and the last one
        // wins.
        for (String part : ClassNameParser.splitValues(font)) {
            if (part.endsWith("px")) {
                size = ClassNameParser.parseLength(part).floatValue();
            } else if ("bold".equals(part)) {
                style |= Typeface.BOLD;
            } else if ("italic".equals(part)) {
                style |= Typeface.ITALIC;
            } else {
                family = part;
            }
        }
        // The px number goes through dpToPx, so the stored size is in device pixels; if no family
        // part was seen, Typeface.create gets a null family.
        return new FontUtils(DensityUtil.dpToPx(size), Typeface.create(family, style));
    }

    public float getSize() {
        return size;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
