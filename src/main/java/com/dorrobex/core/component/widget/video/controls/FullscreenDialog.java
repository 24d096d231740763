/*
 * Shows a view full screen by moving it out of its layout into this dialog and back. The fields
 * hold the parent, child index, layout params and the activity's requested orientation between
 * attach and detach. Back presses go to an optional listener.
 */
package com.dorrobex.core.component.widget.video.controls;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

public class FullscreenDialog extends Dialog {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private final Activity activity;
    private OnBackPressedListener backPressedListener;
    private View content;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams params;
    private int orientation;

    public FullscreenDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
    }

    public void setBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    // moves the view out of its parent into the dialog, in the given screen orientation
    public void attach(View view, int orientation) {
        content = view;
        parent = (ViewGroup) view.getParent();
        params = view.getLayoutParams();
        if (parent != null) {
            // The index is read before removal so that detach can reinsert the view at the same
            // slot.
            index = parent.indexOfChild(view);
            parent.removeView(view);
        }
        // The activity's current request is saved before it is replaced, so detach can restore it.
        this.orientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(orientation);
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    // puts the view back where attach took it from
    public void detach() {
        // Without a prior attach, or on a second call, content is null and nothing happens.
        if (content == null) {
            return;
        }
        ((ViewGroup) content.getParent()).removeView(content);
        if (parent != null) {
            parent.addView(content, index, params);
        }
        activity.setRequestedOrientation(orientation);
        content = null;
    }

    @Override
    public void onBackPressed() {
        if (backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
    }
}
