/*
 * Collects border keys as strings through put and answers questions about them on demand. It
 * reports whether radii exist or are uniform, and gives each corner's radius with borderRadius as
 * the fallback. For each side it gives the width, colour, style and none flag, built by layering
 * general keys under side-specific ones. Nothing is cached, so every getter parses the stored
 * strings again.
 */
package com.dorrobex.core.css;

import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.util.ClassNameParser;
import com.dorrobex.core.util.ColorParser;

import java.util.HashMap;
import java.util.Map;

// The border* keys of a style: widths, colours and styles of the sides, and the corner radii.
public class BoxShadowStyle {
    private static final String[] SIDES = {"Left", "Top", "Right", "Bottom"};
    private final Map<String, String> values = new HashMap<>();

    public static boolean isStyleKey(String key) {
        return key.startsWith("border");
    }

    public void put(String key, Object value) {
        // Every value is stored through String.valueOf, so null becomes the text "null" and
        // numbers become their decimal text.
        values.put(key, String.valueOf(value));
    }

    private boolean hasKeyEnding(String end, boolean wanted) {
        for (String key : values.keySet()) {
            // True when any key's endsWith(end) equals wanted, so passing wanted as false asks
            // whether some key lacks that ending.
            if (key.endsWith(end) == wanted) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRadius() {
        return hasKeyEnding("Radius", true);
    }

    public boolean isUniformRadius() {
        // True only when borderRadius is set and none of the four corner keys are.
        return values.containsKey("borderRadius") && !values.containsKey("borderTopLeftRadius")
                && !values.containsKey("borderTopRightRadius") && !values.containsKey("borderBottomLeftRadius")
                && !values.containsKey("borderBottomRightRadius");
    }

    private BackgroundLayer radius(String key) {
        // A corner key wins over borderRadius, and with neither the result is null; if only
        // borderRadius "4px" is set, all four corners parse "4px".
        String value = values.containsKey(key) ? values.get(key) : values.get("borderRadius");
        return value != null ? ClassNameParser.parseLength(value) : null;
    }

    public BackgroundLayer getRadius() {
        return radius("borderRadius");
    }

    public BackgroundLayer getTopLeftRadius() {
        return radius("borderTopLeftRadius");
    }

    public BackgroundLayer getTopRightRadius() {
        return radius("borderTopRightRadius");
    }

    public BackgroundLayer getBottomLeftRadius() {
        return radius("borderBottomLeftRadius");
    }

    public BackgroundLayer getBottomRightRadius() {
        return radius("borderBottomRightRadius");
    }

    public boolean hasNoBorder() {
        // True when every key ends with Radius, which includes an empty map; {borderRadius} gives
        // true and {borderWidth} gives false.
        return !hasKeyEnding("Radius", false);
    }

    public boolean isUniformBorder() {
        for (String side : SIDES) {
            for (String key : values.keySet()) {
                // Any side key other than a radius, such as borderTopWidth, makes the border
                // non-uniform. Corner keys like borderTopLeftRadius start with borderTop but end
                // in Radius, so they are skipped.
                if (key.startsWith("border" + side) && !key.endsWith("Radius")) {
                    return false;
                }
            }
        }
        return true;
    }

    private ShadowSideValue side(String side) {
        // Later steps overwrite earlier ones in this order: border, then borderWidth, borderColor
        // and borderStyle, then the side shorthand, then the side's own keys. With border "1px
        // solid red" and borderTopColor "blue", the top keeps the shorthand's width and solid
        // style but takes blue.
        ShadowSideValue value = new ShadowSideValue();
        value.parse(values.get("border"));
        value.width = width(values.get("borderWidth"), value.width);
        value.color = color(values.get("borderColor"), value.color);
        value.style = style(values.get("borderStyle"), value.style);
        value.parse(values.get("border" + side));
        value.width = width(values.get("border" + side + "Width"), value.width);
        value.color = color(values.get("border" + side + "Color"), value.color);
        value.style = style(values.get("border" + side + "Style"), value.style);
        return value;
    }

    private static Float width(String value, Float fallback) {
        if (value == null) {
            return fallback;
        }
        BackgroundLayer length = ClassNameParser.parseLength(value);
        // Only a length whose parsed type is 1 is taken; any other type keeps the fallback.
        return length.getType() == 1 ? Float.valueOf(length.floatValue()) : fallback;
    }

    private static Integer color(String value, Integer fallback) {
        // A null or unparseable value keeps the fallback.
        Integer color = value != null ? ColorParser.parseOrNull(value) : null;
        return color != null ? color : fallback;
    }

    // solid -12, dotted 2, dashed 3
    private static Integer style(String value, Integer fallback) {
        if ("solid".equals(value)) {
            return -12;
        } else if ("dotted".equals(value)) {
            return 2;
        } else if ("dashed".equals(value)) {
            return 3;
        }
        // Any other word, including null, keeps the fallback.
        return fallback;
    }

    public ShadowSideValue getLeftBorder() {
        return side("Left");
    }

    public ShadowSideValue getTopBorder() {
        return side("Top");
    }

    public ShadowSideValue getRightBorder() {
        return side("Right");
    }

    public ShadowSideValue getBottomBorder() {
        return side("Bottom");
    }

    public static class ShadowSideValue {
        /**
         * Each field stays null until some key supplies it, so the getters below can return null.
         */
        Float width;
        Integer color;
        Integer style;
        boolean none;

        // "1px solid red", "none"
        void parse(String shorthand) {
            if (shorthand == null) {
                return;
            }
            for (String part : ClassNameParser.splitShadow(shorthand)) {
                // Any none part sets the flag and nothing clears it, so a none from border is not
                // undone by a later side shorthand.
                if ("none".equals(part)) {
                    none = true;
                }
                // Each part is offered to all three parsers, and it changes only the field it
                // parses as.
                width = width(part, width);
                color = color(part, color);
                style = style(part, style);
            }
        }

        public Float getWidth() {
            return width;
        }

        public boolean isNone() {
            return none;
        }

        public Integer getColor() {
            return color;
        }

        public Integer getStyle() {
            return style;
        }
    }
}
