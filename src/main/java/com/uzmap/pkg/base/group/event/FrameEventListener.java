package com.uzmap.pkg.base.group.event;

/** Told when a frame group shows another frame. */
public abstract class FrameEventListener {

	/**
	 * index is the position of the frame the group now shows.
	 */
	public abstract void onPageChanged(int index);
}
