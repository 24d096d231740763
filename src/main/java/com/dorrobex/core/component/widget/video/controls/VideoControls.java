/*
 * A frame that forwards taps and resets to one bound VideoControlListener.
 */
package com.dorrobex.core.component.widget.video.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class VideoControls extends FrameLayout {

    private VideoControlListener listener;

    public VideoControls(Context context) {
        super(context);
        // A tap anywhere on the frame asks to play; with no listener bound, the tap is ignored.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayRequested();
                }
            }
        });
    }

    public void bind(VideoControlListener listener) {
        // Replaces any earlier listener; passing null unbinds it.
        this.listener = listener;
    }

    // leaves fullscreen, the state the controls start in
    public void reset() {
        if (listener != null) {
            listener.onFullscreenChanged(false);
        }
    }
}
