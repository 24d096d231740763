package com.evdavex.permission;

import java.util.List;

/** Told which of the requested permissions were granted and which refused. */
public interface PermissionRationaleHost {

    void onPermissionsResult(int requestCode, List<String> granted);

    /**
     * refused can hold every requested permission, as the rationale dialog's refuse button sends
     * them all.
     */
    void onPermissionsDenied(int requestCode, List<String> refused);
}
