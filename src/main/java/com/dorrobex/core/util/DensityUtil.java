package com.dorrobex.core.util;

import android.content.res.Resources;

import com.dorrobex.core.ScriptObject;

import java.util.HashMap;
import java.util.Map;

// dp/px conversion, and a page's style sheet: its rules by selector ("tag", ".class", "#id").
public class DensityUtil {
    private final Map<String, StyleRule> rules = new HashMap<>();

    public static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density());
    }

    public static float dpToPx(float dp) {
        return dp * density();
    }

    public static int pxToDp(int px) {
        return Math.round(px / density());
    }

    public static float roundToPixel(float px) {
        return Math.round(px);
    }

    // "color: red; font-size: 12px" → {color: "red", fontSize: "12px"}
    public static ScriptObject parseStyle(String css) {
        ScriptObject style = new ScriptObject();
        if (css == null) {
            return style;
        }
        for (String declaration : css.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String name = declaration.substring(0, colon).trim();
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (c == '-' && i + 1 < name.length()) {
                    key.append(Character.toUpperCase(name.charAt(++i)));
                } else {
                    key.append(c);
                }
            }
            style.putValue(key.toString(), declaration.substring(colon + 1).trim());
        }
        return style;
    }

    public void addRule(String selector, StyleRule rule) {
        rules.put(selector, rule);
    }

    public StyleRule getTagRule(String viewType, String tag) {
        return rules.get(tag);
    }

    public StyleRule getClassRule(String viewType, String[] classNames) {
        for (String name : classNames) {
            StyleRule rule = rules.get("." + name);
            if (rule != null) {
                return rule;
            }
        }
        return null;
    }

    public StyleRule getIdRule(String id, String value) {
        return rules.get("#" + value);
    }

    public StyleRule findRule(String tag, String className) {
        StyleRule rule = className != null ? rules.get("." + className) : null;
        return rule != null ? rule : rules.get(tag);
    }

    public Number toPixels(BackgroundLayer length) {
        return dpToPx(length.floatValue());
    }

    public float toFontSize(BackgroundLayer length) {
        return length.floatValue();
    }
}
