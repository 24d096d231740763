/*
 * Sets or clears FLAG_SECURE on the window of the activity found for a context, and does nothing
 * when no activity is found.
 */
package com.evdavex.base.display;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.evdavex.core.app.ActivityUtils;

public class ScreenSecurity {

    /** Keeps the window out of screenshots and recordings, or lets it in again. */
    public static void setSecure(Context context, final boolean secure) {
        final Activity activity = ActivityUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        // The flag change is posted to the activity's UI thread, so this method may be called from
        // any thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (secure) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        });
    }
}
