/*
 * Converts dp to whole pixels, rounding by adding 0.5 before truncating.
 */
package com.dorrobex.base.util;

import com.dorrobex.core.util.DensityUtil;

public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (DensityUtil.dpToPx(dp) + 0.5f);
    }
}
