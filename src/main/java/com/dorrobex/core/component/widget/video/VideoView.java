/*
 * The public video element: a FlexLayout holding one VideoContainer, to which it passes almost
 * every playback call and every child add or remove. It registers itself as the container's
 * control listener. Play requests then call play(), and fullscreen changes open or close a
 * FullscreenDialog. The fullscreen flag records whether the view is shown in that dialog, and
 * onDetachedFromWindow skips stop() while the flag is set. A PlaybackListener built from a
 * dispatcher for this view is created by the first setController* call and installed as the
 * container's event listener.
 */
package com.dorrobex.core.component.widget.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorrobex.core.AppContext;
import com.dorrobex.image.ActivityResultListener;
import com.dorrobex.ui.flex.FlexLayout;
import com.dorrobex.core.component.widget.video.controls.FullscreenDialog;
import com.dorrobex.core.component.widget.video.controls.VideoControlListener;
import com.evdavex.core.app.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoView extends FlexLayout
        implements VideoControlListener, ActivityResultListener {

    private PlaybackListener controller;
    private VideoContainer container;
    private FullscreenDialog dialog;
    private AppContext host;
    private boolean fullscreen;

    public VideoView(AppContext host) {
        super(host.getContext());
        this.host = host;
        this.container = new VideoContainer(host);
        // The container is added through the inherited width/height overload, while the addView
        // and remove overrides below send later children into the container.
        super.addView(container, -1, -1);
        container.setControlListener(this);
    }

    /**
     * While the flag is set, detaching from the window keeps the video going instead of stopping
     * it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isFullscreen()) {
            stop();
        }
    }

    private final void setListener(PlaybackListener listener) {
        this.container.setEventListener(listener);
    }

    /**
     * Creates the controller at most once. Playback events reach a listener only after some
     * setController* method has run this.
     */
    private void ensureController() {
        if(controller == null) {
            controller = new PlaybackListener(host.getDispatcherFactory().createDispatcher(this));
            setListener(controller);
        }
    }

    /**
     * The payload for the keyback event that the fullscreen back handler sends.
     */
    private JSONObject buildKeyBackParams() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("keyCode", 4);
            obj.put("longPress", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public final void play() {
        container.play();
    }

    public final void setSpeed(float speed) {
        container.setSpeed(speed);
    }

    public final void setInitialTime(int time) {
        container.setInitialTime(time);
    }

    /**
     * Request code 1 resumes playback and code 2 pauses it; other codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, Intent intent) {
        switch (requestCode) {
            case 1:
                container.resume();
                break;
            case 2:
                container.pause();
                break;
            default:
                break;
        }
    }

    public final void setSource(Uri uri) {
        container.setSource(uri);
    }

    public final void setAutoplay(boolean autoplay) {
        container.setAutoplay(autoplay);
    }

    @Override
    public void addView(View child, int index) {
        container.addView(child, index);
    }

    @Override
    public void removeView(View view) {
        container.removeView(view);
    }

    @Override
    public void removeViewAt(int index) {
        container.removeViewAt(index);
    }

    public final void release() {
        container.release();
    }

    public final void seekTo(int position) {
        container.seekTo(position);
    }

    public final void setPoster(Uri uri) {
        container.setPoster(uri);
    }

    public final void setControls(boolean show) {
        container.setControlsVisible(show);
    }

    public final void stop() {
        container.stop();
    }

    public final void setLoop(boolean loop) {
        container.setLoop(loop);
    }

    public final void setPosition(int position) {
        container.seekInternal(position);
    }

    /**
     * If the video is playing, fullscreen mode on the player is switched off first. The dialog is
     * created once and reused afterwards. The flag is set before attach, so if attaching takes
     * this view off its window, onDetachedFromWindow skips stop(). When the video was playing,
     * setPlaying(false) is posted to the next loop pass after the dialog shows.
     */
    public final void showFullscreen(int orientation) {
        final boolean isPlaying = isPlaying();
        if(isPlaying) {
            setFullscreenMode(false);
        }
        if(dialog == null) {
            Activity act = ActivityUtils.getActivity(getContext());
            dialog = new FullscreenDialog(act);
            dialog.setBackPressedListener(new FullscreenDialog.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    if (container == null) {
                        return;
                    }
                    // With the controls hidden, Back sends a keyback event to the host; with them
                    // shown, Back only resets the controls.
                    if(!container.isControlsVisible()) {
                        host.getEventDispatcher().dispatchEvent("keyback", buildKeyBackParams(), true);
                    } else {
                        container.resetFullscreenControls();
                    }
                }
            });
        }
        setFullscreenFlag(true);
        dialog.attach(this, orientation);
        dialog.show();
        if (!isPlaying) {
            return ;
        }
        post(new Runnable() {
            @Override
            public void run() {
                setPlaying(false);
            }
        });
    }

    public final void setMuted(boolean muted) {
        container.setMuted(muted);
    }

    public final boolean isPlaying() {
        return container.isPlaying();
    }

    public final float getSpeed() {
        return container.getSpeed();
    }

    public void setPlaying(boolean playing) {
        container.setPlaying(playing);
    }

    public final PlayerState getPlayerState() {
        return container.getState();
    }

    public final void setFullscreenMode(boolean fullscreen) {
        container.setFullscreen(fullscreen);
    }

    public final void setControllerEnabled(boolean isEnabled) {
        ensureController();
        controller.setEnabled(isEnabled);
    }

    public final int getDuration() {
        return container.getDuration();
    }

    public final void setControllerVisible(boolean show) {
        ensureController();
        controller.setVisible(show);
    }

    public int getCurrentPosition() {
        return container.getCurrentPosition();
    }

    public void setControllerTitleEnabled(boolean isEnabled) {
        ensureController();
        controller.setTitleEnabled(isEnabled);
    }

    public final void setControllerShareEnabled(boolean enable) {
        ensureController();
        controller.setShareEnabled(enable);
    }

    public final void setControllerBackEnabled(boolean enable) {
        ensureController();
        controller.setBackEnabled(enable);
    }

    public final void setControllerFullscreenEnabled(boolean enable) {
        ensureController();
        controller.setFullscreenEnabled(enable);
    }

    @Override
    public void onPlaying() {
        // Do Nothing
    }

    @Override
    public void onPlayRequested() {
        play();
    }

    @Override
    public void onPaused() {
        // Do Nothing
    }

    /**
     * true opens fullscreen with the SDK-based default orientation; false closes it.
     */
    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        if (fullscreen) {
            showFullscreen(VideoContainer.defaultPlayerMode);
        } else {
            hideFullscreen();
        }
    }

    /**
     * Does nothing if fullscreen was never opened. Otherwise it follows showFullscreen: detach,
     * dismiss, then clear the flag, and if the video was playing, post setPlaying(false).
     */
    public final void hideFullscreen() {
        if (dialog == null) {
            return;
        }
        final boolean isPlaying = isPlaying();
        if (isPlaying) {
            setFullscreenMode(false);
        }
        dialog.detach();
        dialog.dismiss();
        setFullscreenFlag(false);
        if (!isPlaying) {
            return ;
        }
        post(new Runnable() {
            @Override
            public void run() {
                setPlaying(false);
            }
        });
    }



    public final void setControllerMenuEnabled(boolean enable) {
        ensureController();
        controller.setMenuEnabled(enable);
    }

    public final void setControllerProgressEnabled(boolean enable) {
        ensureController();
        controller.setProgressEnabled(enable);
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Set by showFullscreen and hideFullscreen and read by onDetachedFromWindow.
     */
    void setFullscreenFlag(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    @Override
    public String toString() {
        return "[video]";
    }
}
