/*
 * Tags a view with a string under a fixed resource key when constructed. Load-start and
 * load-failed callbacks then reach the overridable hooks only while the view still carries that
 * tag.
 */
package com.dorrobex.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.youmi.app.R;

public class ViewTarget<T extends View> implements ImageLoader.DrawableCallback {
    private final T view;
    private final String tag;

    public ViewTarget(T target, String tag) {
        this.view = target;
        this.tag = tag;
        applyTag();
    }

    private void applyTag() {
        this.view.setTag(R.dimen.compat_button_padding_vertical_material, this.tag);
    }

    // The view may have been reused for another image; only act if its tag still matches ours.
    private boolean isTagMatching() {
        Object tag = this.view.getTag(R.dimen.compat_button_padding_vertical_material);
        // A missing tag on either side counts as a match, so untagged views or targets still get
        // their callbacks.
        if (tag == null || this.tag == null || this.tag.equals(tag)) {
            return true;
        }
        return false;
    }

    @Override
    public void onLoadStart(Drawable loadingImage) {
        if (isTagMatching()) {
            applyLoadStart(this.view, loadingImage);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react on the view.
     */
    protected void applyLoadStart(T view, Drawable loadingImage) {
    }

    @Override
    public void onLoadFailed(Drawable loadingImage) {
        if (isTagMatching()) {
            applyLoadFailed(this.view, loadingImage);
        }
    }

    protected void applyLoadFailed(T view, Drawable loadingImage) {
    }
}
