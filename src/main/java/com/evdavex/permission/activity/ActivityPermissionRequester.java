/*
 * Requests runtime permissions for an Activity, pulling the "OP_POST_NOTIFICATION" marker out of
 * the list so NotificationPermissionHelper handles it, while every other permission goes to
 * LayoutDirectionUtil.requestPermissions with the same request code. hasPermission uses the same
 * split for single checks. showRationaleDialog builds an alert whose two buttons share one
 * PermissionDialogListener. The Activity is passed as rationale host and result listener when it
 * implements those interfaces, and null is passed otherwise.
 */
package com.evdavex.permission.activity;

import android.app.Activity;
import android.content.Context;

import com.evdavex.ui.dialog.AlertDialogHelper;
import com.evdavex.core.view.LayoutDirectionUtil;
import com.evdavex.io.StringArrayBuilder;
import com.evdavex.permission.NotificationPermissionHelper;
import com.evdavex.permission.PermissionDialogListener;
import com.evdavex.permission.PermissionRationaleHost;
import com.evdavex.permission.PermissionResultListener;
import com.evdavex.permission.RationaleConfig;

/**
 * 为 Activity 提供请求授权能力
 */
class ActivityPermissionRequester extends PermissionRequester<Activity> {


    public ActivityPermissionRequester(Activity activity) {
        super(activity);
    }

    @Override
    public Context getContext() {
        // The host Activity is the Context, so dialogs and helpers run against it.
        return getHost();
    }

    @Override
    public void requestPermissions(final int requestCode, final String... permissions) {
        // Sized for all permissions, but the marker is skipped, so the array may come out shorter
        // or empty.
        StringArrayBuilder stringArrayBuilder = new StringArrayBuilder(permissions.length);
        String notification = null;
        for (String permission : permissions) {
            if (!"OP_POST_NOTIFICATION".equals(permission)) {
                stringArrayBuilder.add(permission);
            } else {
                // A repeated marker still produces at most one notification request.
                notification = permission;
            }
        }
        String[] permissionArray = stringArrayBuilder.toArray();
        // Skips the normal request when only the marker was given; for example,
        // ["OP_POST_NOTIFICATION"] leaves an empty array.
        if (permissionArray != null && permissionArray.length > 0) {
            LayoutDirectionUtil.requestPermissions(getHost(), permissionArray, requestCode);
        }
        // One call can start both requests with the same requestCode; the notification request is
        // skipped when notifications are already enabled.
        if (notification != null && !NotificationPermissionHelper.isNotificationEnabled(getHost())) {
            NotificationPermissionHelper.requestNotificationPermission(getHost(), requestCode);
        }

    }

    @Override
    public void showRationaleDialog(final String title, final String positiveButton, final String negativeButton, final int requestCode, final boolean showRationale, final String... permissions) {
        final Context context = this.getContext();
        PermissionRationaleHost rationaleHost = context instanceof PermissionRationaleHost ? (PermissionRationaleHost) context : null;
        PermissionResultListener onResultListener = context instanceof PermissionResultListener ? (PermissionResultListener) context : null;
        RationaleConfig rationaleConfig = new RationaleConfig(positiveButton, negativeButton, title, requestCode, showRationale, permissions);
        PermissionDialogListener onClickListener = new PermissionDialogListener(context, rationaleConfig, rationaleHost, onResultListener);
        AlertDialogHelper.AlertDialogBuilder builder = new AlertDialogHelper.AlertDialogBuilder(context);
        builder.setMessage(rationaleConfig.message);
        // Not cancelable, so the dialog closes only through a button, which the listener sees.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setPositiveButton(positiveButton, onClickListener);
        builder.setNegativeButton(negativeButton, onClickListener);
        builder.create().show();
    }

    @Override
    public boolean hasPermission(final String permission) {
        // The same marker as in requestPermissions, so checks and requests agree.
        if ("OP_POST_NOTIFICATION".equals(permission)) {
            return NotificationPermissionHelper.isNotificationEnabled(this.getHost());
        } else {
            return LayoutDirectionUtil.hasPermission(getHost(), permission);
        }
    }
}
