package com.dorrobex.core.component.widget.video;

interface PlayerEventListener {
    void onBufferingUpdate(int percent);

    /**
     * VideoPlayer.seekTo calls this with the new position on every seek.
     */
    void onSeek(int time);

    void onProgress(int currentTime, int duration, int progress);
}
