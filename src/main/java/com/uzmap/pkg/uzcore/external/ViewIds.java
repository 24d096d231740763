/*
 * Hands out view ids from View.generateViewId, which keeps them unique in the process.
 */
package com.uzmap.pkg.uzcore.external;

import android.view.View;

public class ViewIds {

	public static int next() {
		return View.generateViewId();
	}
}
