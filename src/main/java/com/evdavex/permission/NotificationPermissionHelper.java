/*
 * Checks whether the app may post notifications and asks for that right. From API 33 it shows the
 * runtime permission dialog, whose answer arrives in the activity's onRequestPermissionsResult
 * under requestCode. Below 33 it opens the app's notification settings screen, which returns no
 * result.
 */
package com.evdavex.permission;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

/** The notification "permission": a runtime permission from Android 13, a setting before. */
public class NotificationPermissionHelper {

    public static boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled();
    }

    public static void requestNotificationPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 33) {
            activity.requestPermissions(new String[] { "android.permission.POST_NOTIFICATIONS" }, requestCode);
        } else {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
