/*
 * Abstract base that ties permission requests to a host of type T; subclasses supply the context,
 * the request, the rationale dialog and the grant check. The static factory of returns an
 * ActivityPermissionRequester around an activity, which is how PermissionDialogListener asks
 * again.
 */
package com.evdavex.permission.activity;

import android.app.Activity;
import android.content.Context;

/** Asks the user for runtime permissions on behalf of a host (an Activity). */
public abstract class PermissionRequester<T> {

    private final T host;

    public PermissionRequester(T host) {
        this.host = host;
    }

    public static PermissionRequester<Activity> of(Activity activity) {
        return new ActivityPermissionRequester(activity);
    }

    public final T getHost() {
        return host;
    }

    public abstract Context getContext();

    public abstract void requestPermissions(int requestCode, String... permissions);

    public abstract void showRationaleDialog(String title, String positiveButton, String negativeButton,
            int requestCode, boolean showRationale, String... permissions);

    public abstract boolean hasPermission(String permission);
}
