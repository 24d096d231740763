/*
 * Holds a group's frames as two parallel lists, options and views, kept the same length and order,
 * with every view but the selected one GONE. applyFrames or insertFrame builds frames through the
 * subclass's createFrame, and nothing shows until select runs from onSetupComplete, setIndex,
 * insertFrame or a horizontal fling. select is the one place that swaps visibility and tells the
 * event listener, so the listener hears only real changes of index.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uzmap.pkg.base.group.event.FrameEventListener;
import com.uzmap.pkg.uzcore.json.JsonArray;
import com.uzmap.pkg.uzcore.uzmodule.options.FrameGroupOptions;
import com.uzmap.pkg.uzcore.uzmodule.options.PageOptions;
import com.uzmap.pkg.uzcore.window.FrameListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A row of frames shown one at a time: swiping or setting the index shows another and reports it.
 */
public abstract class FrameGroupBase extends FrameLayout {

	/**
	 * Options of each frame, at the same position as its view in views.
	 */
	private final List<PageOptions> frames = new ArrayList<PageOptions>();
	private final List<View> views = new ArrayList<View>();
	private final GestureDetector swipe;
	private FrameEventListener eventListener;
	private String groupId;
	/**
	 * Position of the visible frame, or -1 while none is shown.
	 */
	private int index = -1;
	private int initialIndex;
	private boolean scrollEnabled = true;

	public FrameGroupBase(Context context, FrameListener listener) {
		super(context);
		swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only flings faster sideways than up or down switch frames; the rest return false
				// and are not consumed.
				if (Math.abs(velocityX) <= Math.abs(velocityY)) {
					return false;
				}
				// A leftward fling (negative velocity) moves to the next frame, a rightward one to
				// the previous: from index 0 a rightward fling gives -1 and is rejected below.
				int next = index + (velocityX < 0 ? 1 : -1);
				if (next < 0 || next >= views.size()) {
					return false;
				}
				select(next);
				return true;
			}
		});
	}

	/** The view of a frame of this group, made from its options (name, url, data). */
	protected abstract View createFrame(PageOptions options);

	protected boolean isSwipeable() {
		return scrollEnabled;
	}

	public void setGroupId(String id) {
		groupId = id;
	}

	public void applyOptions(FrameGroupOptions options) {
		initialIndex = options.index;
		scrollEnabled = options.optBoolean("scrollEnabled", true);
	}

	/** Makes a frame for each of the options' frames, their urls taken relative to the options' page. */
	public void applyFrames(FrameGroupOptions options) {
		// Everything is reset, index included, so onSetupComplete can show the initial frame even
		// when it equals the old index.
		removeAllViews();
		frames.clear();
		views.clear();
		index = -1;
		JsonArray list = options.optJSONBundle("frames");
		for (int i = 0; list != null && i < list.size(); i++) {
			PageOptions frame = new PageOptions(list.getObject(i).toJson());
			frame.setBaseUrl(options.getBaseUrl());
			frame.url = options.makeRealPath(frame.url);
			addFrame(i, frame);
		}
	}

	public void insertFrame(int at, String name, boolean show, boolean animated) {
		PageOptions frame = new PageOptions(new JSONObject());
		frame.name = name;
		// The position is clamped into 0..size: with 3 frames, -5 inserts first and 99 inserts
		// last.
		addFrame(Math.min(Math.max(at, 0), frames.size()), frame);
		if (show) {
			select(frames.indexOf(frame));
		}
	}

	/** Shows the frame the options' index names. */
	public void onSetupComplete() {
		select(initialIndex);
	}

	public void setIndex(int index) {
		select(index);
	}

	public int getFrameCount() {
		return frames.size();
	}

	public PageOptions getFrameAt(int i) {
		return frames.get(i);
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	public void setEventListener(FrameEventListener listener) {
		eventListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// When the detector consumes a fling the group takes the gesture from its frames; with
		// swiping off, events go straight to the default handling.
		return isSwipeable() && swipe.onTouchEvent(event) || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isSwipeable() && swipe.onTouchEvent(event) || super.onTouchEvent(event);
	}

	private void addFrame(int at, PageOptions frame) {
		if (frame.name == null || frame.name.length() == 0) {
			// An unnamed frame is named after the group and its position, e.g. group "g" at 2
			// gives "g_2".
			frame.name = groupId + "_" + at;
		}
		View view = createFrame(frame);
		// New frames start hidden; only select makes one visible.
		view.setVisibility(View.GONE);
		frames.add(at, frame);
		views.add(at, view);
		addView(view, new LayoutParams(-1, -1));
		// Inserting at or before the shown frame shifts it one place on, so index follows it:
		// shown 1, insert at 0, index becomes 2.
		if (index >= at) {
			index++;
		}
	}

	private void select(int i) {
		// Out-of-range and repeated selections do nothing, so no event fires for them.
		if (i < 0 || i >= views.size() || i == index) {
			return;
		}
		if (index >= 0) {
			views.get(index).setVisibility(View.GONE);
		}
		index = i;
		views.get(i).setVisibility(View.VISIBLE);
		if (eventListener != null) {
			eventListener.onPageChanged(i);
		}
	}
}
