/*
 * Joins the platform dialog cancel, dismiss and show listeners into one type.
 */
package com.dorrobex.dialog;

import android.content.DialogInterface;

interface DialogListener extends DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener {
}
