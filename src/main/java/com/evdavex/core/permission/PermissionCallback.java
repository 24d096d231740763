package com.evdavex.core.permission;

import android.app.Activity;

import java.util.List;

/** Asks for permissions from an Activity and is answered for the permission keys it names. */
public abstract class PermissionCallback {

    private final List<String> requested;

    /**
     * Permission keys, not platform names; finish() checks these again to build the result.
     */
    public PermissionCallback(List<String> requested) {
        this.requested = requested;
    }

    public final List<String> getRequested() {
        return requested;
    }

    public abstract Activity getActivity();

    public abstract void onResult(int requestCode, PermissionResult result);
}
