/*
 * Shows this layout as the content of a ProgressDialog that is created on first use, and passes
 * that dialog's cancel and dismiss events on to a DialogCallback. Mask color and cancelable are
 * kept in fields so they can be set before the dialog exists. ensureDialog copies them in when it
 * creates the dialog, and the setters forward later changes to it. dismissWith stores a return
 * value before it asks the dialog to dismiss, so the value is already set when dismissal follows.
 */
package com.dorrobex.dialog;

import android.content.DialogInterface;

import com.dorrobex.core.AppContext;
import com.dorrobex.ui.flex.FlexLayout;
import com.dorrobex.core.component.widget.base.StandaloneView;
import com.evdavex.core.app.ActivityUtils;

public class DialogWidget extends FlexLayout implements StandaloneView, DialogListener {
    /**
     * Stays null until the first show or showModal, then is kept and reused for later calls.
     */
    private ProgressDialog dialog;
    private DialogCallback callback;
    private String returnValue = "";
    private boolean cancelable = true;
    private int maskColor = 0x99000000;


    public DialogWidget(AppContext context) {
        super(context);
        setClickable(true);
    }


    /**
     * Creates the dialog from the activity behind this view's context and registers this widget as
     * its listener. It then applies the stored cancelable and mask values, so setters called
     * before the first show still take effect.
     */
    private void ensureDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(ActivityUtils.getActivity(getContext()));
            dialog.setListener(this);
            dialog.setCancelable(cancelable);
            dialog.setMaskColor(maskColor);
        }
    }

    /**
     * Non-modal counterpart of showModal; the two differ only in the flag passed to open.
     */
    void show() {
        ensureDialog();
        dialog.setContentView(this);
        dialog.open(false);
    }

    final void setMaskColor(int color) {
        maskColor = color;

        // Without a dialog the color is only stored, and ensureDialog applies it later.
        if (dialog != null) {
            dialog.setMaskColor(color);
        }
    }

    final void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    final void dismissWith(String returnValue) {
        // The value is set first, so it is in place when dismissal runs. If no dialog was ever
        // created, only the value changes.
        setReturnValue(returnValue);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    final void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    void showModal() {
        ensureDialog();
        dialog.setContentView(this);
        dialog.open(true);
    }

    final void setReturnValue(String value) {
        returnValue = value;
    }

    final String getReturnValue() {
        return returnValue;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel that arrives with no callback registered is ignored.
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onDismissed();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public String toString() {
        return "[dialog]";
    }
}
