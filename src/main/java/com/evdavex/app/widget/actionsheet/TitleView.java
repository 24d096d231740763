/*
 * Builds the sheet's text lines: centred 17dp text with 12dp padding, plus backgrounds and text
 * colours that change while pressed. The corners of each background come from cornerRadii.
 */
package com.evdavex.app.widget.actionsheet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.dorrobex.base.util.DensityUtils;

/** A line of the action sheet: centred text on a rounded background that darkens while pressed. */
class TitleView extends TextView {

    /**
     * Shared by every line and fixed when the class loads.
     */
    static float cornerRadius = DensityUtils.dp2px(10);

    TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        int padding = DensityUtils.dp2px(12);
        setPadding(padding, padding, padding, padding);
    }

    /**
     * Eight values, an x and a y radius for each corner, clockwise from top-left. ItemView
     * overrides this.
     */
    float[] cornerRadii() {
        float r = cornerRadius;
        return new float[] { r, r, r, r, r, r, r, r };
    }

    void setBackgroundColors(int normal, int pressed) {
        StateListDrawable background = new StateListDrawable();
        // The pressed state must go first, because StateListDrawable uses the first matching entry
        // and the empty set matches any state.
        background.addState(new int[] { android.R.attr.state_pressed }, shape(pressed));
        background.addState(new int[0], shape(normal));
        setBackground(background);
    }

    void setTextColors(int normal, int pressed) {
        setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
                new int[] { pressed, normal }));
    }

    private GradientDrawable shape(int color) {
        // The drawable is made with radius 0 and then given per-corner radii, so a subclass's
        // cornerRadii applies to both states.
        GradientDrawable drawable = DrawableUtils.createRoundedBackground(0, color);
        drawable.setCornerRadii(cornerRadii());
        return drawable;
    }
}
