/*
 * Extends RelativeLayout to track whether an animation is running and to call an overridable
 * onDismissed hook after each animation ends. It keeps an identifier that can no longer change
 * once it is "root", and converts child layout params into BarLayoutParams, which carry an
 * expanded flag. A progress view is created on first use, then reused and brought to the front on
 * later calls. Hidden events go to a lifecycle helper looked up from the context, and instance
 * state is neither saved nor restored.
 */
package com.uzmap.pkg.uzcore.header;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evdavex.core.lifecycle.ViewLifecycleHelper;
import com.evdavex.core.layout.LayoutUtils;
import com.evdavex.io.StringUtils;
import com.uzmap.pkg.uzcore.external.ProgressView;
import com.uzmap.pkg.uzcore.external.ViewAttacher;

public class BarLayout extends RelativeLayout {
		
	protected void onViewHidden(View caller) {
		ViewLifecycleHelper.of(getContext()).onViewHidden(caller);
	}
	
	protected void onViewShown(View caller) {
		ViewLifecycleHelper.of(getContext()).onViewShown(caller);
	}

	@Override
	protected final void onAnimationStart() {
		setAnimating(true);
		super.onAnimationStart();
	}

	@Override
	protected final void onAnimationEnd() {
		setAnimating(false);
		super.onAnimationEnd();
		// If post cannot queue the runnable, onDismissed is called directly, so the hook still
		// runs once after the animation ends.
		if (!post(pendingRunnable)) {
			onDismissed();
		}
	}

	protected void onDismissed() {

	}

	private boolean animating;
	private String name;
	private String identifier;

	protected final boolean isAnimating() {
		return animating;
	}

	protected final void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public final void setIdentifier(String identifier) {
		// An empty identifier becomes the hex hash code: a hash of 255 gives "ff".
		if (StringUtils.isEmpty(identifier)) {
			identifier = Integer.toHexString(hashCode());
		}
		// Once the stored identifier is "root", every later call is ignored.
		if ("root".equals(this.identifier)) {
			return;
		}
		this.identifier = identifier;
	}
	
	public final String getIdentifier() {
		return identifier;
	}

	public final void setName(String name) {
		this.name = name;
	}
	
	public static class BarLayoutParams extends RelativeLayout.LayoutParams {
		
		public BarLayoutParams(int w, int h) {
			super(new ViewGroup.LayoutParams(w, h));
		}

		public BarLayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public BarLayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		/**
		 * The superclass copy does not know about expanded, so it is copied here.
		 */
		public BarLayoutParams(BarLayoutParams source) {
			super(source);
			expanded = source.expanded;
		}
		
		public BarLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		private boolean expanded = false;
		
		public void setExpanded(boolean v) {
			expanded = v;
		}
		
		public boolean getExpanded() {
			return expanded;
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return createLayoutParams(attrs);
	}

	public BarLayoutParams createLayoutParams(AttributeSet attrs) {
		return new BarLayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any RelativeLayout params pass this check, so children added with plain RelativeLayout
		// params keep them without being converted.
		return p instanceof RelativeLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams source) {
		// The most specific constructor is chosen so that margins and the expanded flag survive
		// the conversion.
		if (source instanceof BarLayoutParams) {
			return new BarLayoutParams((BarLayoutParams) source);
		} else if (source instanceof ViewGroup.MarginLayoutParams) {
			return new BarLayoutParams((ViewGroup.MarginLayoutParams) source);
		} else {
			return new BarLayoutParams(source);
		}
	}

	public BarLayout(Context context) {
		super(context);
	}

	private Runnable pendingRunnable = new Runnable() {

		@Override
		public void run() {
			onDismissed();
		}

	};

	@Override
	public final void onRestoreInstanceState(Parcelable state) {

	}

	@Override
	public final Parcelable onSaveInstanceState() {
		return null;
	}

	private ProgressView progressView;

	public final void showProgress(int style, String title, String message, boolean cancelable) {
		if (progressView == null) {
			progressView = new ProgressView(getContext());
			progressView.setup();

			BarLayoutParams lp = LayoutUtils.createBarLayoutParams();
			progressView.setLayoutParams(lp);
		}
		progressView.setCancelable(cancelable);
		progressView.setTexts(message, title);
		// If the view is already attached, only its cancelable flag and texts are updated and it
		// is raised; style is applied only when it is added.
		if (progressView.getParent() != null) {
			progressView.bringToFront();
		} else {
			// A style of zero or less falls back to 2: for example, -1 becomes 2.
			style = style <= 0 ? 2 : style;
			progressView.setStyle(style);

			addView(progressView);
			progressView.show();
		}
	}

	public final void hideProgress() {
		if (progressView != null) {
			// The instance is kept so that the next showProgress can reuse it.
			progressView.dismiss();
		}
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Only this layout's own visibility changes count; becoming visible again does not call
		// onViewShown here.
		if (changedView == this && visibility != View.VISIBLE) {
			onViewHidden(changedView);
		}
	}

	public final void attachTo(ViewAttacher.AttachTask task) {
		ViewAttacher.attach(this, task).start();
	}
}
