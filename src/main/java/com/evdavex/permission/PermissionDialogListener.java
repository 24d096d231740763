/*
 * Handles a button press on a rationale dialog described by a RationaleConfig. The positive button
 * first tells the optional PermissionResultListener. It then either asks again through a
 * PermissionRequester or, when showRationale is false, opens the app's system details page so the
 * user can grant the permissions there. Any other button tells the listener and reports every
 * configured permission as refused to the host.
 */
package com.evdavex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.evdavex.common.permission.PermissionRegistry;
import com.evdavex.permission.activity.PermissionRequester;

import java.util.Arrays;

/** The buttons of a rationale dialog: accept asks for the permissions (or opens the settings), refuse reports them refused. */
public class PermissionDialogListener implements DialogInterface.OnClickListener {

    private final Context context;
    private final RationaleConfig config;
    private final PermissionRationaleHost host;
    private final PermissionResultListener listener;

    public PermissionDialogListener(Context context, RationaleConfig config, PermissionRationaleHost host,
            PermissionResultListener listener) {
        this.context = context;
        this.config = config;
        // A null host falls back to the shared registry, so onClick never needs a null check on
        // host.
        this.host = host != null ? host : PermissionRegistry.getInstance();
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int code = config.requestCode;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (listener != null) {
                listener.onRationaleAccepted(code);
            }
            if (config.showRationale) {
                // The cast requires the context to be an Activity whenever showRationale is true.
                PermissionRequester.of((Activity) context).requestPermissions(code, config.permissions);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        } else {
            if (listener != null) {
                listener.onRationaleDenied(code);
            }
            host.onPermissionsDenied(code, Arrays.asList(config.permissions));
        }
    }
}
