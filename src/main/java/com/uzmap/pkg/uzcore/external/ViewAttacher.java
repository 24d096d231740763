/*
 * Runs a task once for a view that is on a window. If start finds the view attached, the task runs
 * at once; otherwise it runs from the first attach callback. attach only builds the object, so
 * nothing happens until start is called.
 */
package com.uzmap.pkg.uzcore.external;

import android.view.View;

/**
 * Runs a task once a view is attached to a window.
 */
public class ViewAttacher implements View.OnAttachStateChangeListener {

	public interface AttachTask {
		void onAttached(View view);
	}

	private final View view;
	private final AttachTask task;

	private ViewAttacher(View view, AttachTask task) {
		this.view = view;
		this.task = task;
	}

	public static ViewAttacher attach(View view, AttachTask task) {
		return new ViewAttacher(view, task);
	}

	public void start() {
		if (view.isAttachedToWindow()) {
			task.onAttached(view);
		} else {
			view.addOnAttachStateChangeListener(this);
		}
	}

	@Override
	public void onViewAttachedToWindow(View v) {
		// The listener is removed before the task runs, so a later re-attach does not fire the
		// task again.
		view.removeOnAttachStateChangeListener(this);
		task.onAttached(view);
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
	}
}
