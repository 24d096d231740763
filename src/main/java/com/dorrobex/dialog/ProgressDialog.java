package com.dorrobex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A full-window dialog on a translucent theme with no title; its window background serves as the
 * mask colour.
 */
class ProgressDialog extends Dialog {

    ProgressDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * The same listener is set for cancel, dismiss and show, and a later call replaces all three.
     */
    void setListener(DialogListener listener) {
        setOnCancelListener(listener);
        setOnDismissListener(listener);
        setOnShowListener(listener);
    }

    void setMaskColor(int color) {
        getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    // the content view leaves the page tree while the dialog shows it
    @Override
    public void setContentView(View view) {
        // A view can have only one parent, and adding a view that is still attached throws.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        super.setContentView(view);
    }

    // a modal dialog keeps all touches; otherwise touches outside it go to the page
    void open(boolean modal) {
        if (modal) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        // The touch flag is set before show() so the window opens with it.
        show();
    }
}
