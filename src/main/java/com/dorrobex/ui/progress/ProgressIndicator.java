/*
 * Horizontal progress bar whose active and track tints are applied per layer id through
 * ProgressTint. The active flag and mode are only stored.
 */
package com.dorrobex.ui.progress;

import android.content.Context;
import android.widget.ProgressBar;

// The bar of a <progress>: a track and an active part, each with its own colour.
public class ProgressIndicator extends ProgressBar {
    private boolean active;
    private String activeMode;

    public ProgressIndicator(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        // The layered drawable is installed at construction, before any tint setter can run.
        setProgressDrawable(ProgressTint.createLayerDrawable(0xFFEBEBEB, 0xFF006BFF, 0xFF006BFF));
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setActiveMode(String activeMode) {
        this.activeMode = activeMode;
    }

    public void setActiveColor(int color) {
        ProgressTint.setLayerTint(this, color, android.R.id.progress);
    }

    public void setTrackColor(int color) {
        ProgressTint.setLayerTint(this, color, android.R.id.background);
    }

    public void setPercent(int percent) {
        // Multiplies before dividing so the integer result keeps its precision. With max 100, a
        // percent of 37 gives 37; with max 1000 it gives 370.
        setProgress(percent * getMax() / 100);
    }
}
