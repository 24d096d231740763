/*
 * Holds a VideoPlayer that is created on first use, together with a poster image and an overlay
 * control bar. Setters store loop, muted, speed, initial time and autoplay in fields and pass them
 * to the player only if it exists. preparePlayer runs on the first play(); it creates the player,
 * copies those stored values into it, registers this object for all four listener roles, and
 * applies any source already stored. Player callbacks come back here and go to the
 * PlaybackListener, with millisecond values divided by 1000. Play and fullscreen requests from the
 * controls go to the control listener when one is set. Most getters return fixed defaults while
 * there is no player.
 */
package com.dorrobex.core.component.widget.video;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.callback.ImageCallback;
import com.dorrobex.core.component.widget.container.BasePicker;
import com.dorrobex.ui.flex.FlexLayout.FlexLayoutParams;
import com.dorrobex.image2.ImageWidget;
import com.dorrobex.core.component.widget.video.controls.VideoControlListener;
import com.dorrobex.core.component.widget.video.controls.VideoControls;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.base.image.ImageRequest;

import java.util.HashMap;
import java.util.Map;

class VideoContainer extends BasePicker implements VideoControlListener,
        VideoPlayer.PlayerCallback, VideoPlayer.PlayerErrorListener, VideoPlayer.PlayerStateListener,
        PlayerEventListener {

    /**
     * Chosen once when the class loads, from the running SDK level. VideoView passes it to
     * showFullscreen when the controls ask for fullscreen.
     */
    public static final int defaultPlayerMode;
    static {
        // screen orientation used for fullscreen playback
        defaultPlayerMode = Build.VERSION.SDK_INT >= 18 ? 11 : 6;
    }

    private Uri source;
    private boolean autoplay = false;
    private boolean loop = false;
    private boolean muted = false;
    private boolean controlsVisible = true;
    /**
     * Set to true by preparePlayer and never set back, so the player is created at most once.
     * setSource checks it to decide whether to pass a new source on right away.
     */
    private boolean prepared;
    private VideoPlayer player;
    private ImageWidget posterView;
    private int initialTime;
    /**
     * Holds the last value given to seekTo; only a positive value leads to a seek.
     */
    private int seekPosition;
    private float speed = 1.0f;
    private PlaybackListener eventListener;
    private VideoControls fullscreenControls;
    private VideoControlListener controlListener;

    public VideoContainer(AppContext host) {
        super(host);
        initView();
    }

    /**
     * The poster is added first and stays hidden until its image loads. It fills the container.
     */
    private void initView() {
        posterView = new ImageWidget(getAppContext());
        posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        FlexLayoutParams lp = new FlexLayoutParams(-1, -1);
        lp.setPositionType(2);
        lp.setWidth("100%");
        lp.setHeight("100%");
        posterView.setLayoutParams(lp);
        posterView.setVisibility(View.GONE);
        addView(posterView);
    }

    /**
     * The settings must be copied before the player is added, so that it starts with the values
     * stored while it did not exist.
     */
    private void preparePlayer() {
        if (prepared) {
            return;
        }
        prepared = true;
        player = VideoPlayer.create(getContext());
        player.setLoop(loop);
        player.setMuted(muted);
        player.setInitialTime(initialTime);
        player.setSpeed(speed);
        player.setAutoplay(autoplay);

        // This class implements all four listener interfaces, so each cast picks one setListener
        // overload and registers this object for that role.
        player.setListener((VideoPlayer.PlayerCallback) this);
        player.setListener((PlayerEventListener) this);
        player.setListener((VideoPlayer.PlayerStateListener) this);
        player.setListener((VideoPlayer.PlayerErrorListener) this);
        player.setZOrderOnTop(true);
        player.setZOrderMediaOverlay(true);
        FlexLayoutParams pullUpLp = new FlexLayoutParams(-1, -1);
        pullUpLp.setAlignment(2);
        pullUpLp.setWidth("100%");
        pullUpLp.setHeight("auto");
        pullUpLp.setMarginLeft("auto");
        pullUpLp.setMarginRight("auto");
        player.setLayoutParams(pullUpLp);
        // Index 0 puts the player before the poster and the control bar in child order.
        addView(player, 0);

        // The controls are connected here, after the player exists, so that setControls actually
        // reaches the player.
        setFullscreenControls(controlsVisible);

        // A source set before the player existed was only stored; it is handed to the player now.
        if (source != null) {
            setSourceWithReferer(source);
        }
    }

    /**
     * The poster turns visible only when the loader callback delivers a drawable. onStateChanged
     * hides it again when playback reaches PLAY.
     */
    private void loadPosterImage(String path) {
        ImageRequest req = ImageRequest.fromUrl(path);
        getAppContext().getImageLoader().load(req, new ImageCallback() {
            @Override
            public void onLoaded(Drawable d) {
                posterView.setImage(d);
                posterView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the URI's own string as the referer header along with the source.
     */
    private void setSourceWithReferer(Uri uri) {
        Map<String, String> referer = new HashMap<>();
        referer.put("referer", uri.toString());
        player.setSource(uri, referer);
    }

    /**
     * The control bar is built once and reused. Showing it adds and binds it only when it has no
     * parent, so repeated calls never add it twice. Hiding it removes it and takes it away from
     * the player. Both paths pass it to the player only if the player exists.
     */
    private void setFullscreenControls(boolean show) {
        if (fullscreenControls == null) {
            fullscreenControls = new VideoControls(getContext());
            final FlexLayoutParams lp = new FlexLayoutParams(-1, -1);
            lp.setWidth("100%");
            lp.setMinHeight(DensityUtil.dpToPx(44));
            lp.setPositionType(2);
            lp.setTop(0);
            lp.setLeft(0);
            fullscreenControls.setLayoutParams(lp);
        }
        if (show) {
            if (fullscreenControls.getParent() == null) {
                addView(fullscreenControls);
                fullscreenControls.bind(this);
            }
            if (player != null) {
                this.player.setControls(fullscreenControls);
            }
        } else {
            removeView(fullscreenControls);
            if (player != null) {
                this.player.setControls(null);
            }
        }
    }

    /**
     * An unchanged speed returns early. A new speed is stored and passed on, and preparePlayer
     * applies it later if there is no player yet.
     */
    public final void setSpeed(float speed) {
        if (this.speed == speed) {
            return;
        }
        this.speed = speed;
        if (player != null) {
            this.player.setSpeed(speed);
        }
    }

    /**
     * A null URI or the same URI does nothing: the player is not reloaded and autoplay does not
     * fire. Example: when the player is not prepared and autoplay is on, the new URI is only
     * stored, then play() runs preparePlayer, which hands the stored URI to the player.
     */
    public final void setSource(Uri value) {
        if (value == null) {
            return;
        }
        if (!value.equals(this.source)) {
            this.source = value;
            if (prepared) {
                setSourceWithReferer(this.source);
            }
            if (autoplay) {
                play();
            }
        }
    }

    public final void setEventListener(PlaybackListener listener) {
        this.eventListener = listener;
    }

    public final void setControlListener(VideoControlListener listener) {
        this.controlListener = listener;
    }

    /**
     * Turning autoplay on calls play() at once, which creates the player even when no source is
     * set yet.
     */
    public final void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
        if (player != null) {
            this.player.setAutoplay(autoplay);
        }
        if (this.autoplay) {
            play();
        }
    }

    public final boolean isControlsVisible() {
        return this.controlsVisible;
    }

    public final void setControlsVisible(boolean show) {
        this.controlsVisible = show;
        setFullscreenControls(show);
    }

    /**
     * The first call prepares the player before it asks it to play; later calls only change the
     * playing state.
     */
    public final void play() {
        if (prepared) {
            setPlaying(true);
            return;
        }
        preparePlayer();
        setPlaying(true);
    }

    public final void setPoster(Uri value) {
        if (value == null) {
            return;
        }
        loadPosterImage(value.toString());
    }

    public final void setInitialTime(int value) {
        initialTime = value;
        if (player != null) {
            this.player.setInitialTime(initialTime);
        }
    }

    public final void setLoop(boolean value) {
        loop = value;
        if (player != null) {
            this.player.setLoop(loop);
        }
    }

    /**
     * The value is always stored, but a seek happens only for a positive value with an existing
     * player. seekTo(0) does not seek.
     */
    public final void seekTo(int value) {
        seekPosition = value;
        if (seekPosition > 0 && player != null) {
            seekInternal(seekPosition);
        }
    }

    public final boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public final void resume() {
        if (player != null) {
            player.resume();
        }
    }

    public final void seekInternal(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /**
     * Returns 1.0 while there is no player, even if setSpeed stored another value.
     */
    public final float getSpeed() {
        if (player != null) {
            return player.getSpeed();
        }
        return 1.0f;
    }

    public void setPlaying(boolean isPlaying) {
        if (player != null) {
            this.player.setPlaying(isPlaying);
        }
    }

    public final PlayerState getState() {
        if (player != null) {
            return player.getState();
        }
        return PlayerState.EMPTY;
    }

    public final void setFullscreen(boolean value) {
        if (player != null) {
            player.setFullscreen(value);
        }
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            this.player.setMuted(muted);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (eventListener != null) {
            eventListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeek(int time) {
    }

    /**
     * Milliseconds are turned into whole units by integer division: 12500 and 60000 become 12 and
     * 60. The progress argument is not passed on.
     */
    @Override
    public void onProgress(int currentTime, int duration, int progress) {
        if (eventListener != null) {
            eventListener.onProgress(currentTime / 1000, duration / 1000);
        }
    }

    @Override
    public void onVideoInfo(int width, int height, final int duration) {
        if (eventListener != null) {
            eventListener.onVideoInfo(width, height, duration / 1000);
        }
    }

    /**
     * A control listener, if one is set, takes the request; without one the container plays
     * directly.
     */
    @Override
    public void onPlayRequested() {
        if (controlListener != null) {
            controlListener.onPlayRequested();
        } else {
            play();
        }
    }

    @Override
    public void onPlaying() {
        onStateChanged(PlayerState.PLAY);
    }

    @Override
    public void onPaused() {
        onStateChanged(PlayerState.PAUSE);
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        if (controlListener != null) {
            controlListener.onFullscreenChanged(fullscreen);
        }
    }

    /**
     * The poster is hidden before the listener is checked, so it disappears on PLAY even when no
     * listener is set. States not named in the switch, such as EMPTY, produce no event.
     */
    @Override
    public void onStateChanged(PlayerState state) {
        if (state == PlayerState.PLAY) {
            if (posterView.isShown()) {
                posterView.setVisibility(View.GONE);
            }
        }
        if (eventListener == null) {
            return;
        }
        switch (state) {
            case STALE:
                eventListener.onStale();
                break;
            case PLAY:
                eventListener.onPlay();
                break;
            case PAUSE:
                eventListener.onPause();
                break;
            case FINISH:
                eventListener.onFinish();
                break;
            case FAIL:
                eventListener.onFail();
                break;
            default:
                break;
        }
    }

    /**
     * Returns -1 without a player and the player's value otherwise. getCurrentPosition below
     * returns 0 in the same case.
     */
    public final int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return -1;
    }

    public final int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public final void resetFullscreenControls() {
        if (fullscreenControls != null) {
            fullscreenControls.reset();
        }
    }

    /**
     * After release the player field is null, so the pass-through methods do nothing. prepared
     * stays true, though, and play() will not create a new player.
     */
    public final void release() {
        if (player != null) {
            player.stop();
            removeView(player);
            player = null;
        }
    }

    public final void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Posted so that the controls are added again, or removed, on the next message-loop pass,
     * after the attach has finished.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new Runnable() {
            @Override
            public void run() {
                setFullscreenControls(controlsVisible);
            }
        });
    }

    /**
     * Passes the new size on to the player, if there is one.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (player != null) {
            player.setSize(w, h);
        }
    }
}
