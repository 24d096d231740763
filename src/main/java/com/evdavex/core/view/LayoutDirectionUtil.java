/*
 * Wraps platform calls that need a minimum API level so callers need no version checks. On older
 * versions each wrapper falls back to a fixed answer or does nothing, and the permission check
 * uses the calling process's own pid and uid.
 */
package com.evdavex.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.view.View;

/** Version checks around the platform calls the library makes. */
public class LayoutDirectionUtil {

    public static int getLayoutDirection(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 23) {
            return drawable.getLayoutDirection();
        }
        // Before API 23 the drawable's direction is not read and left-to-right is assumed.
        return View.LAYOUT_DIRECTION_LTR;
    }

    public static void setElevation(View view, float elevation) {
        // Below API 21 elevation is silently skipped.
        if (Build.VERSION.SDK_INT >= 21) {
            view.setElevation(elevation);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Below API 23 nothing is requested, so no result callback follows.
            activity.requestPermissions(permissions, requestCode);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the grant for this process's pid and uid.
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
