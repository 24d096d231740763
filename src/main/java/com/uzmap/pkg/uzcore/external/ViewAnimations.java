/*
 * Fades a view in or out with a 300 ms AlphaAnimation through one shared helper.
 */
package com.uzmap.pkg.uzcore.external;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** Fades a view in or out. */
public class ViewAnimations {

	public static void animateIn(View view) {
		fade(view, 0f, 1f);
	}

	public static void animateOut(View view) {
		fade(view, 1f, 0f);
	}

	private static void fade(View view, float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(300);
		// No fillAfter is set, so the view returns to its own alpha when the fade ends.
		view.startAnimation(animation);
	}
}
