/*
 * Keeps one callback per request code until its answer arrives, then re-checks every requested key
 * and reports a PermissionResult. request stores the callback, registers a single shared listener
 * with the PermissionRegistry, and either answers at once, shows the rationale dialog, or asks
 * Android directly. Grants and denials both lead to finish, which removes the callback so each one
 * is answered once.
 */
package com.evdavex.core.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.evdavex.LocalizedStrings;
import com.evdavex.common.permission.PermissionRegistry;
import com.evdavex.core.view.LayoutDirectionUtil;
import com.evdavex.permission.NotificationPermissionHelper;
import com.evdavex.permission.PermissionGroup;
import com.evdavex.permission.PermissionRationaleHost;
import com.evdavex.permission.activity.PermissionRequester;
import com.evdavex.permission.activity.PermissionStrings;

import java.util.List;

/**
 * Runtime permissions by key (PermissionGroup: "camera", "location", ...). A request shows the rationale first
 * when Android says so, and is answered once the Activity hands the result to the PermissionRegistry.
 */
public class PermissionManager {

    /**
     * Callbacks waiting for an answer, by request code; a new request with a code still pending
     * replaces the earlier callback.
     */
    private static final SparseArray<PermissionCallback> pending = new SparseArray<PermissionCallback>();

    /**
     * Guards listen so the registry receives only one listener for the whole process.
     */
    private static boolean listening;

    public static List<String> getPermissions(String key) {
        PermissionGroup group = PermissionGroup.findByKey(key);
        return group != null ? group.getPermissions() : null;
    }

    /**
     * A key is granted only if it is known and every one of its permissions is held; for a key
     * with two permissions where one is held, the result is false, and an unknown key is false.
     */
    public static PermissionResult check(Context context, List<String> keys) {
        PermissionResult result = new PermissionResult();
        for (String key : keys) {
            List<String> permissions = getPermissions(key);
            boolean granted = permissions != null;
            if (permissions != null) {
                for (String permission : permissions) {
                    granted &= hasPermission(context, permission);
                }
            }
            result.put(key, granted);
        }
        return result;
    }

    /**
     * The permissions array drives what is asked; the answer is reported for the callback's own
     * requested keys, which finish checks afresh.
     */
    public static void request(int requestCode, List<String> permissions, PermissionCallback callback) {
        Activity activity = callback.getActivity();
        PermissionRequester<Activity> requester = PermissionRequester.of(activity);
        boolean missing = false;
        boolean rationale = false;
        for (String permission : permissions) {
            if (!requester.hasPermission(permission)) {
                missing = true;
                // One missing permission that Android wants explained is enough to show the
                // rationale dialog first.
                rationale |= shouldShowRationale(activity, permission);
            }
        }
        // Stored before any branch so that finish, even when called right below, finds the
        // callback.
        pending.put(requestCode, callback);
        listen();
        String[] array = PermissionStrings.toArray(permissions);
        if (!missing) {
            // Nothing is missing, so the callback is answered synchronously without showing any
            // UI.
            finish(requestCode);
        } else if (rationale) {
            requester.showRationaleDialog(LocalizedStrings.alertTitle, LocalizedStrings.grantButton,
                    LocalizedStrings.deniedButton, requestCode, true, array);
        } else {
            requester.requestPermissions(requestCode, array);
        }
    }

    private static void listen() {
        if (listening) {
            return;
        }
        listening = true;
        PermissionRegistry.getInstance().addListener(new PermissionRationaleHost() {
            @Override
            public void onPermissionsResult(int requestCode, List<String> granted) {
                // Both outcomes go to finish, which ignores the reported lists and checks the real
                // state itself.
                finish(requestCode);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<String> refused) {
                finish(requestCode);
            }
        });
    }

    private static void finish(int requestCode) {
        PermissionCallback callback = pending.get(requestCode);
        // Null for an unknown code or one already answered, so a duplicate result is dropped.
        if (callback == null) {
            return;
        }
        pending.remove(requestCode);
        Activity activity = callback.getActivity();
        PermissionResult result = check(activity, callback.getRequested());
        for (String key : callback.getRequested()) {
            List<String> permissions = getPermissions(key);
            if (permissions == null || result.isGranted(key)) {
                continue;
            }
            for (String permission : permissions) {
                // A permission that is still missing while Android will not show a rationale is
                // taken as "never ask again"; below API 23 shouldShowRationale is always false, so
                // any ungranted permission sets the flag.
                if (!hasPermission(activity, permission) && !shouldShowRationale(activity, permission)) {
                    result.neverAsk = true;
                }
            }
        }
        callback.onResult(requestCode, result);
    }

    private static boolean hasPermission(Context context, String permission) {
        // This name is not an Android permission; notification state is read through
        // NotificationPermissionHelper instead.
        if ("OP_POST_NOTIFICATION".equals(permission)) {
            return NotificationPermissionHelper.isNotificationEnabled(context);
        }
        return LayoutDirectionUtil.hasPermission(context, permission);
    }

    private static boolean shouldShowRationale(Activity activity, String permission) {
        // Rationale exists only from API 23; older versions always report false.
        return Build.VERSION.SDK_INT >= 23 && activity.shouldShowRequestPermissionRationale(permission);
    }
}
