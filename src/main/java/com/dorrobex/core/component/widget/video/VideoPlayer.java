/*
 * Playback is a small state machine. resume moves to PLAY only once a source is set, pause leaves
 * PLAY for PAUSE, and stop rewinds and goes to STALE. Every change goes through setState to the
 * state listener. The position starts at initialTime, each new source resets it to that value, and
 * seekTo moves it and reports to the event listener. Settings that have no effect here are
 * accepted and discarded.
 */
package com.dorrobex.core.component.widget.video;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceView;

import com.dorrobex.core.component.widget.video.controls.VideoControls;

import java.util.Map;

/**
 * Plain stand-in for the video playback engine: a SurfaceView that keeps its settings and
 * play state and reports its changes; no media is opened or decoded.
 */
class VideoPlayer extends SurfaceView {

    interface PlayerCallback {
        void onVideoInfo(int width, int height, int duration);
    }

    interface PlayerErrorListener {
    }

    interface PlayerStateListener {
        void onStateChanged(PlayerState state);
    }

    private int initialTime;
    private int position;
    private float speed = 1.0f;
    private Uri source;
    private PlayerState state = PlayerState.EMPTY;
    private PlayerStateListener stateListener;
    private PlayerEventListener eventListener;

    private VideoPlayer(Context context) {
        super(context);
    }

    static VideoPlayer create(Context context) {
        return new VideoPlayer(context);
    }

    void setLoop(boolean loop) {
    }

    void setMuted(boolean muted) {
    }

    /**
     * Moves the current position as well, so getCurrentPosition returns the new start at once.
     */
    void setInitialTime(int initialTime) {
        this.initialTime = initialTime;
        this.position = initialTime;
    }

    void setSpeed(float speed) {
        this.speed = speed;
    }

    float getSpeed() {
        return speed;
    }

    void setAutoplay(boolean autoplay) {
    }

    void setSource(Uri source, Map<String, String> headers) {
        this.source = source;
        // A new source rewinds to initialTime but keeps the play state; with initialTime 5, a
        // playing player stays in PLAY at position 5.
        position = initialTime;
    }

    void setControls(VideoControls controls) {
    }

    void setListener(PlayerCallback callback) {
    }

    void setListener(PlayerErrorListener listener) {
    }

    void setListener(PlayerStateListener listener) {
        this.stateListener = listener;
    }

    void setListener(PlayerEventListener listener) {
        this.eventListener = listener;
    }

    boolean isPlaying() {
        return state == PlayerState.PLAY;
    }

    void setPlaying(boolean playing) {
        if (playing) {
            resume();
        } else {
            pause();
        }
    }

    void pause() {
        if (state == PlayerState.PLAY) {
            setState(PlayerState.PAUSE);
        }
    }

    void resume() {
        // Without a source nothing happens; the PLAY check stops a repeated call from notifying
        // the listener twice.
        if (source != null && state != PlayerState.PLAY) {
            setState(PlayerState.PLAY);
        }
    }

    void seekTo(int position) {
        this.position = position;
        if (eventListener != null) {
            eventListener.onSeek(position);
        }
    }

    void stop() {
        // The position goes to 0, not to initialTime, and STALE is reported even if the state was
        // already STALE.
        position = 0;
        setState(PlayerState.STALE);
    }

    PlayerState getState() {
        return state;
    }

    int getDuration() {
        // Always 0, since no media is opened.
        return 0;
    }

    int getCurrentPosition() {
        return position;
    }

    void setFullscreen(boolean fullscreen) {
    }

    void setSize(int width, int height) {
        // Fixes the surface's buffer size in pixels; the view's layout size is not changed.
        getHolder().setFixedSize(width, height);
    }

    private void setState(PlayerState state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
