/*
 * Holds a frame's web view at full size and applies the frame's opacity, overscroll and delayed
 * showing to it.
 */
package com.uzmap.pkg.uzcore.window;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.UzWebView;

/** The holder of a frame's web view inside a native page. */
public class FrameBridge extends FrameLayout {

    private final View webView;

    public FrameBridge(Context context, UzWebView webView, String path) {
        super(context);
        this.webView = (View) webView;
        // -1 is MATCH_PARENT, so the view fills the holder in both directions.
        addView(this.webView, new LayoutParams(-1, -1));
    }

    public void setOpacity(float opacity) {
        // Alpha is set on the holder, so it covers the web view inside it.
        setAlpha(opacity);
    }

    public void setBounceEnabled(boolean bounce) {
        webView.setOverScrollMode(bounce ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /** a hidden frame shows itself after the delay */
    public void setHideDelay(int delay) {
        // The delay is in milliseconds; zero or less leaves visibility unchanged.
        if (delay <= 0) {
            return;
        }
        postDelayed(new Runnable() {

            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, delay);
    }
}
