/*
 * Detects dark mode by masking the night bits of uiMode; both "not night" and "undefined" count as
 * light.
 */
package com.uzmap.pkg.platform.device;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeUtils {

    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
