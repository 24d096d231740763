/*
 * Applies script attributes to a VideoView and reads playback values back for scripts.
 * applyAttributes goes through every key of the attribute object, and applyProperty sends each
 * known name to its own setter while unknown names do nothing. Boolean attributes go through
 * BooleanParser and are applied only when it gives a non-null result. Time attributes are
 * multiplied by 1000 before they reach the view. getValue answers currentTime, duration, speed and
 * state from the view and passes any other name to the superclass.
 */
package com.dorrobex.core.component.widget.video;

import android.net.Uri;

import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.component.AttrHandler;
import com.dorrobex.component.ViewBuilder;
import com.evdavex.common.convert.BooleanParser;
import com.evdavex.io.StringUtils;

public class VideoComponent extends AttrHandler<VideoView> {

    public VideoComponent(AppContext runtime) {
        super(runtime);
    }

    private void applyAutoplay(VideoView view, ScriptObject attrs) {
        Boolean autoplay = BooleanParser.parse(attrs.get("autoplay"));
        if (autoplay != null) {
            view.setAutoplay(autoplay);
        }
    }

    /**
     * A URI with no scheme is a relative path: it goes through the app's path resolver and is
     * parsed again. A URI with a scheme is returned as parsed.
     */
    private Uri resolveUri(String path) {
        Uri uri = Uri.parse(path);
        if (uri.isRelative()) {
            path = getAppContext().getPathResolver().resolve(path);
            return Uri.parse(path);
        }
        return uri;
    }

    /**
     * Gives back the view's position exactly as the view reports it.
     */
    private Object getCurrentTime(VideoView view) {
        return view.getCurrentPosition();
    }

    private void applyControls(VideoView view, ScriptObject attrs) {
        Boolean controls = BooleanParser.parse(attrs.get("controls"));
        if (controls != null) {
            view.setControls(controls);
        }
    }

    private Object getDuration(VideoView view) {
        return view.getDuration();
    }

    /**
     * Does something only when src has a value. An empty string or a bind expression leaves uri
     * null, and VideoContainer.setSource ignores null, so the current source stays as it was.
     */
    private void applySource(VideoView view, ScriptObject attrs) {
        if (attrs.hasValue("src")) {
            String src = attrs.getString("src");
            Uri uri = null;
            if (!StringUtils.isEmpty(src)) {
                // 处理扩展值
                if(!ViewBuilder.isBindExpression(src)) {
                    uri = resolveUri(src);
                }
            }
            view.setSource(uri);
        }
    }

    /**
     * Works like applySource. A null poster is ignored by VideoContainer.setPoster, so an image
     * already shown is not cleared.
     */
    private void applyPoster(VideoView view, ScriptObject attrs) {
        if (attrs.hasValue("poster")) {
            String poster = attrs.getString("poster");
            Uri uri = null;
            if (!StringUtils.isEmpty(poster)) {
                // 处理扩展值
                if(!ViewBuilder.isBindExpression(poster)) {
                    uri = resolveUri(poster);
                }
            }
            view.setPoster(uri);
        }
    }

    private void applyLoop(VideoView view, ScriptObject attrs) {
        Boolean loop = BooleanParser.parse(attrs.get("loop"));
        if (loop != null) {
            view.setLoop(loop);
        }
    }

    private void applyMuted(VideoView view, ScriptObject attrs) {
        Boolean muted = BooleanParser.parse(attrs.get("muted"));
        if (muted != null) {
            view.setMuted(muted);
        }
    }

    /**
     * Example: currentTime 3 seeks to 3000. A missing or non-integer value leaves getInt returning
     * null, and then nothing happens.
     */
    private void applyCurrentTime(VideoView view, ScriptObject attrs) {
        Integer time = attrs.getInt("currentTime");
        if (time != null) {
            view.seekTo(time * 1000);
        }
    }

    /**
     * Example: initial-time 2 stores 2000 in the container, and the player reads it when it is
     * created.
     */
    private void applyInitialTime(VideoView view, ScriptObject attrs) {
        Integer time = attrs.getInt("initial-time");
        if (time != null) {
            view.setInitialTime(time * 1000);
        }
    }

    /**
     * The view ignores a value equal to the speed it already holds.
     */
    private void applyPlaybackRate(VideoView view, ScriptObject attrs) {
        Float speed = attrs.getFloat("playbackRate");
        if (speed != null) {
            view.setSpeed(speed);
        }
    }

    private Object getSpeed(VideoView view) {
        return view.getSpeed();
    }

    /**
     * Lowercases the enum name, so PLAY becomes "play". With no player created yet the container
     * reports EMPTY, which gives "empty".
     */
    private Object getState(VideoView view) {
        PlayerState state = view.getPlayerState();
        return state.name().toLowerCase();
    }

    @Override
    public Object getValue(VideoView view, String name) {
        switch (name) {
            case "currentTime":
                return getCurrentTime(view);
            case "duration":
                return getDuration(view);
            case "speed":
                return getSpeed(view);
            case "state":
                return getState(view);
            default:
                return super.getValue(view, name);
        }
    }

    @Override
    public void applyAttributes(VideoView view, ScriptObject attrs) {
        // Attributes are applied in the order keys() returns them. Each key calls its own setter
        // again, which reads its value back out of attrs.
        for (String name : attrs.keys()) {
            applyProperty(name, attrs, view);
        }
    }

    /**
     * Any name not listed falls through the switch and has no effect.
     */
    protected void applyProperty(String name, ScriptObject attrs, VideoView view) {
        switch (name) {
            case "src":
                applySource(view, attrs);
                break;
            case "poster":
                applyPoster(view, attrs);
                break;
            case "autoplay":
                applyAutoplay(view, attrs);
                break;
            case "controls":
                applyControls(view, attrs);
                break;
            case "muted":
                applyMuted(view, attrs);
                break;
            case "currentTime":
                applyCurrentTime(view, attrs);
                break;
            case "loop":
                applyLoop(view, attrs);
                break;
            case "playbackRate":
                applyPlaybackRate(view, attrs);
                break;
            case "initial-time":
                applyInitialTime(view, attrs);
                break;
        }
    }
}
