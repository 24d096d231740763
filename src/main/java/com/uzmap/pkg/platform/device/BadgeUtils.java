/*
 * Sets the launcher badge by broadcasting the count along with the package name and the launcher
 * activity's class name.
 */
package com.uzmap.pkg.platform.device;

import android.content.Context;
import android.content.Intent;

/** The launcher's icon badge, through the badge broadcast launchers listen to. */
public class BadgeUtils {

    public static void setBadge(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app without a launcher activity sends the broadcast without the class name.
        if (launch != null && launch.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static void clearBadge(Context context) {
        // Clearing the badge is a broadcast with a count of 0.
        setBadge(context, 0);
    }
}
