/*
 * Applies the user agent to the frame through UserAgent.applyUserAgent.
 */
package com.uzmap.pkg.uzcore.webkit;

import com.evdavex.icons.UserAgent;

class WebSettingsConfigurator {

	static void apply(FrameWebView view, boolean debug, String appId) {
		UserAgent.applyUserAgent(view);
	}
}
