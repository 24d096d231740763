/*
 * Static helpers that build a state drawable, clear a view's background, and set tiling or corner
 * radii on a drawable. Tiling and radii are applied only when the drawable's class supports them;
 * otherwise the call does nothing.
 */
package com.dorrobex.core.component.drawable;

import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.dorrobex.core.component.drawable.shape.CornerDrawable;

public class DrawableUtil {

    public static CornerDrawable createDrawable(int type) {
        return new CornerDrawable(type);
    }

    public static void reset(View view) {
        view.setBackground(null);
    }

    public static void applyTileMode(Drawable drawable, Shader.TileMode x, Shader.TileMode y) {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).setTileModeXY(x, y);
        }
    }

    // radii: top-left, top-right, bottom-right, bottom-left
    public static void applyCornerRadii(Drawable drawable, float[] radii) {
        // Each corner's single radius is doubled into the x/y pair GradientDrawable expects, so
        // {4, 8, 12, 16} becomes {4, 4, 8, 8, 12, 12, 16, 16}; radii must hold at least four
        // entries.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1],
                    radii[2], radii[2], radii[3], radii[3]});
        }
    }
}
