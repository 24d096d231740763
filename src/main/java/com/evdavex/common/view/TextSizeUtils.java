/*
 * Sets a TextView's text size, read as pixels when inPixels is true and as density-independent
 * pixels otherwise.
 */
package com.evdavex.common.view;

import android.util.TypedValue;
import android.widget.TextView;

public class TextSizeUtils {
    public static void setTextSize(TextView view, float size, boolean inPixels) {
        view.setTextSize(inPixels ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
