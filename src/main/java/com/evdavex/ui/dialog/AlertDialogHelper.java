/*
 * Wraps the platform AlertDialog.Builder in a subclass that adds no behaviour of its own.
 */
package com.evdavex.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogHelper {

    public static class AlertDialogBuilder extends AlertDialog.Builder {

        public AlertDialogBuilder(Context context) {
            super(context);
        }
    }
}
