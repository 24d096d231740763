/*
 * Turns off WebView force-dark rendering; setForceDark needs Android API 29.
 */
package com.uzmap.pkg.uzcore.webkit;

import android.webkit.WebSettings;
import android.webkit.WebView;

class Api29Compat {

	static void apply(WebView view) {
		view.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
	}
}
