package com.evdavex.permission;

/** Told whether the user accepted the rationale shown before a request. */
public interface PermissionResultListener {

    /**
     * Called before the permissions are requested or the settings screen opens.
     */
    void onRationaleAccepted(int requestCode);

    void onRationaleDenied(int requestCode);
}
