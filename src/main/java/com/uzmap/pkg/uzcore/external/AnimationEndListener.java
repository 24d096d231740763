/*
 * Adapts Animation.AnimationListener so subclasses implement only the no-argument onAnimationEnd;
 * start and repeat are ignored.
 */
package com.uzmap.pkg.uzcore.external;

import android.view.animation.Animation;

public abstract class AnimationEndListener implements Animation.AnimationListener {

	public abstract void onAnimationEnd();

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		onAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
