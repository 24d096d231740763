/*
 * Callbacks from video controls for play requests, play state and fullscreen changes.
 */
package com.dorrobex.core.component.widget.video.controls;

public interface VideoControlListener {
    void onPlayRequested();

    void onPlaying();

    void onPaused();

    void onFullscreenChanged(boolean fullscreen);
}
