/*
 * Parses length strings into a float and a percent flag, with NaN standing for auto.
 */
package com.dorrobex.third.yoga;

// A flex length: points, a percentage or auto.
public class YogaValue {
    public final float value;
    public final boolean percent;

    public YogaValue(float value, boolean percent) {
        this.value = value;
        this.percent = percent;
    }

    public static YogaValue parse(String s) {
        // null, "auto" and "undefined" all become NaN, not zero.
        if (s == null || "auto".equals(s) || "undefined".equals(s)) {
            return new YogaValue(Float.NaN, false);
        }
        if (s.endsWith("%")) {
            return new YogaValue(Float.parseFloat(s.substring(0, s.length() - 1)), true);
        }
        // Example: "12.5px" gives 12.5 and "40" gives 40, neither as a percentage. Any other
        // unparsable text throws NumberFormatException.
        return new YogaValue(Float.parseFloat(s.endsWith("px") ? s.substring(0, s.length() - 2) : s), false);
    }
}
