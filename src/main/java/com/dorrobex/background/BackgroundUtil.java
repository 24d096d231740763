/*
 * Helpers that pull CSS-like background parts out of a token array, and that make sure a view
 * carries a BoxShadowDrawable background. Each take method scans the array in order, sets the slot
 * it consumes to null and returns what it found. Callers can therefore run them one after another
 * over the same array, and each later scan skips what earlier ones took. parseLayers collects the
 * remaining tokens that parse as layers, without clearing them.
 */
package com.dorrobex.background;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.dorrobex.drawable.corner.BoxShadowDrawable;
import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.core.style.LayerList;
import com.dorrobex.core.style.parser.GradientParser;
import com.evdavex.io.StringUtils;

public class BackgroundUtil {
    final static float[] cornerRadii = new float[4];

    /**
     * With required false, a view lacking any background gets nothing and null is returned; with
     * required true, a fresh BoxShadowDrawable is created and installed. A background of any other
     * drawable type is replaced even when required is false. Creation and installation run inside
     * the try, and any exception there is only printed.
     */
    public static BoxShadowDrawable ensureGradientBackground(final View view,
                                                             final boolean required) {
        Drawable background = view.getBackground();
        try {
            if (background == null) {
                if (!required) {
                    return null;
                }
                BoxShadowDrawable gd = BoxShadowDrawable.create();
                background = gd;
                view.setBackground(gd);
                return gd;
            }
            if (!(background instanceof BoxShadowDrawable)) {
                background = BoxShadowDrawable.create();
                view.setBackground(background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (BoxShadowDrawable) background;
    }

    /**
     * Returns the value produced by GradientParser for the first token it accepts, not the raw
     * token, and clears that slot. Tokens the parser rejects stay in place for later take methods.
     */
    public static String takeGradient(String[] arr) {
        if (StringUtils.isEmpty(arr)) {
            return null;
        }
        for (int i = 0; i < arr.length; i++) {
            String e = arr[i];
            if (e == null) {
                continue;
            }
            String gd = parseGradient(e);
            if (gd != null) {
                arr[i] = null;
                return gd;
            }
        }
        return null;
    }

    public static boolean isLinearGradient(String gradient) {
        return gradient.startsWith("linear-gradient");
    }

    public static String parseGradient(final String value) {
        return GradientParser.parse(value);
    }

    /**
     * Unlike takeGradient, this returns the original token string unchanged once ColorParser
     * accepts it.
     */
    public static String takeColor(String[] arr) {
        if (StringUtils.isEmpty(arr)) {
            return null;
        }
        for (int i = 0; i < arr.length; i++) {
            String e = arr[i];
            if (e == null) {
                continue;
            }
            if (ColorParser.isColor(e)) {
                arr[i] = null;
                return e;
            }
        }

        return null;
    }

    public static BackgroundLayer parseLayer(String value) {
        return ClassNameParser.parse(value);
    }

    /**
     * Returns null for an empty array or when no token parses. Otherwise it returns a two-slot
     * array filled in parse order, and slot 1 stays null when only one layer was found.
     */
    public static BackgroundLayer[] parseLayers(String[] arr) {
        if (StringUtils.isEmpty(arr)) {
            return null;
        }
        LayerList layers = new LayerList(2);
        for (int i = 0; i < arr.length; i++) {
            String e = arr[i];
            if (e == null) {
                continue;
            }
            BackgroundLayer layer = parseLayer(e);
            if (layer != null) {
                layers.add(layer);
            }
        }
        if (layers.size() == 0) {
            return null;
        }
        BackgroundLayer[] rets = new BackgroundLayer[2];
        if (layers.size() >= 1) {
            // set first layer
            rets[0] = layers.get(0);
        }
        if (2 == layers.size()) {
            // set second layer
            rets[1] = layers.get(1);
        }

        return rets;
    }

    public static String takeBackgroundRepeat(String[] arr) {
        if (StringUtils.isEmpty(arr)) {
            return null;
        }
        for (int i = 0; i < arr.length; i++) {
            String e = arr[i];
            if (e == null) {
                continue;
            }
            // Matches only these four exact, case-sensitive keywords and consumes the matching
            // token as the other take methods do.
            switch (e) {
            case "no-repeat":
                arr[i] = null;
                return "no-repeat";
            case "repeat-x":
                arr[i] = null;
                return "repeat-x";
            case "repeat-y":
                arr[i] = null;
                return "repeat-y";
            case "repeat":
                arr[i] = null;
                return "repeat";
            default:
            }
            return null;
        }
        return null;
    }

}
