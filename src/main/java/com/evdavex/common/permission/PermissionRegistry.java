/*
 * Keeps one process-wide registry that splits an Activity's permission results into granted and
 * refused lists and fans both out to its registered hosts. It also checks, without touching any
 * registry state, whether every storage permission is held. Because the registry is itself a
 * PermissionRationaleHost, its two callbacks can be invoked directly to broadcast.
 */
package com.evdavex.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evdavex.core.view.LayoutDirectionUtil;
import com.evdavex.permission.PermissionGroup;
import com.evdavex.permission.PermissionRationaleHost;

import java.util.ArrayList;
import java.util.List;

/** Hands the results of permission requests to every listener added. */
public class PermissionRegistry implements PermissionRationaleHost {

    /**
     * Created lazily by getInstance under the class lock, then reused for the life of the process.
     */
    private static PermissionRegistry instance;

    private final List<PermissionRationaleHost> listeners = new ArrayList<PermissionRationaleHost>();

    public static synchronized PermissionRegistry getInstance() {
        if (instance == null) {
            instance = new PermissionRegistry();
        }
        return instance;
    }

    /** True once the storage permissions are granted: nothing is left to wait for. */
    public static boolean isRegistered(Context context) {
        // An empty STORAGE group falls through to true; the first permission not held returns
        // false at once.
        for (String permission : PermissionGroup.STORAGE.getPermissions()) {
            if (!LayoutDirectionUtil.hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void addListener(PermissionRationaleHost listener) {
        // Duplicates are judged by equals, so a host added twice is still notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** What the Activity's onRequestPermissionsResult receives. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<String>();
        List<String> refused = new ArrayList<String>();
        // Walks permissions by index and reads the same index of grantResults. E.g. [A, B] with
        // [GRANTED, DENIED] gives granted [A] and refused [B].
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                refused.add(permissions[i]);
            }
        }
        // Granted is reported on every call, even when the list is empty; denial is reported only
        // when something was refused.
        onPermissionsResult(requestCode, granted);
        if (!refused.isEmpty()) {
            onPermissionsDenied(requestCode, refused);
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, List<String> granted) {
        // Iterates a copy, so a host may add hosts while being notified without disturbing this
        // loop.
        for (PermissionRationaleHost listener : new ArrayList<PermissionRationaleHost>(listeners)) {
            listener.onPermissionsResult(requestCode, granted);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> refused) {
        for (PermissionRationaleHost listener : new ArrayList<PermissionRationaleHost>(listeners)) {
            listener.onPermissionsDenied(requestCode, refused);
        }
    }
}
