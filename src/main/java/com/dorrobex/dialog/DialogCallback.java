/*
 * Told when a dialog is cancelled or dismissed.
 */
package com.dorrobex.dialog;

interface DialogCallback {
    void onCancelled();

    void onDismissed();
}
