/*
 * Converts player callbacks into named script events and sends them through the dispatcher given
 * at construction. Each event carries an EventDetail map holding its numbers. The event names are
 * progress, timeupdate, loadedmetadata, waiting, play, pause, ended and error. One enabled flag
 * can mute them all at once.
 */
package com.dorrobex.core.component.widget.video;

import com.dorrobex.focus.EventDetail;
import com.dorrobex.runtime.script.EventDispatcher;

class PlaybackListener {

    private final EventDispatcher dispatcher;
    /**
     * Starts true, so events flow until setEnabled(false) is called.
     */
    private boolean enabled = true;

    PlaybackListener(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    private void dispatch(String event, EventDetail detail) {
        // Every event passes through here, so while enabled is false events are dropped, not
        // queued.
        if (enabled) {
            dispatcher.dispatch(event, detail);
        }
    }

    void onBufferingUpdate(int percent) {
        EventDetail detail = new EventDetail();
        // Buffering becomes a progress event whose buffered key holds the percentage exactly as
        // given.
        detail.put("buffered", percent);
        dispatch("progress", detail);
    }

    void onProgress(int currentTime, int duration) {
        EventDetail detail = new EventDetail();
        detail.put("currentTime", currentTime);
        detail.put("duration", duration);
        // currentTime and duration go out unchanged; no percentage is worked out here.
        dispatch("timeupdate", detail);
    }

    void onVideoInfo(int width, int height, int duration) {
        EventDetail detail = new EventDetail();
        detail.put("width", width);
        detail.put("height", height);
        detail.put("duration", duration);
        dispatch("loadedmetadata", detail);
    }

    void onStale() {
        // This and the state events below carry an empty detail map.
        dispatch("waiting", new EventDetail());
    }

    void onPlay() {
        dispatch("play", new EventDetail());
    }

    void onPause() {
        dispatch("pause", new EventDetail());
    }

    void onFinish() {
        dispatch("ended", new EventDetail());
    }

    void onFail() {
        dispatch("error", new EventDetail());
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // The options below belong to a controller bar; no such bar is drawn here.
    void setVisible(boolean visible) {
    }

    void setTitleEnabled(boolean enabled) {
    }

    void setShareEnabled(boolean enabled) {
    }

    void setBackEnabled(boolean enabled) {
    }

    void setFullscreenEnabled(boolean enabled) {
    }

    void setMenuEnabled(boolean enabled) {
    }

    void setProgressEnabled(boolean enabled) {
    }
}
