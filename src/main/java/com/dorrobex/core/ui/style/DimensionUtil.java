/*
 * Resolves corner radii and makes outline providers that round a view's whole box with one fixed
 * radius.
 */
package com.dorrobex.core.ui.style;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class DimensionUtil {

    // A radius up to 1 is a fraction of the shorter side.
    public static float resolve(int width, int height, float radius) {
        // Radius 0.5 on a 200 by 100 view gives 50, radius 8 stays 8, and exactly 1 gives the
        // whole shorter side.
        return radius <= 1 ? radius * Math.min(width, height) : radius;
    }

    public static ViewOutlineProvider createOutlineProvider(final float radius) {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
    }
}
