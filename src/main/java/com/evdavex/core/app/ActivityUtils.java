package com.evdavex.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtils {

    /** The activity a context is, or wraps; null if there is none. */
    public static Activity getActivity(Context context) {
        // Unwraps base contexts until one is an Activity. An Application context ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
