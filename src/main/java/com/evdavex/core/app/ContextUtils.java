/*
 * Delegates to ActivityUtils.getActivity, so it returns null when no Activity is wrapped.
 */
package com.evdavex.core.app;

import android.app.Activity;
import android.content.Context;

public class ContextUtils {

    public static Activity toActivity(Context context) {
        return ActivityUtils.getActivity(context);
    }
}
