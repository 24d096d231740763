package com.uzmap.pkg.uzcore.header;

import android.view.View;

public class ViewUtil {

	/** Attached and visible, with its parents. */
	public static boolean isShown(View view) {
		// Being shown does not mean being on screen: a view scrolled out of sight still counts.
		return view.isShown();
	}
}
