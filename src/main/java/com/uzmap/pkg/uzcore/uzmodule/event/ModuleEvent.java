package com.uzmap.pkg.uzcore.uzmodule.event;

import com.uzmap.pkg.uzcore.UzWebView;
import com.uzmap.pkg.uzcore.uzmodule.JsonContext;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

/**
 * An event a page listens to: its name, its extra options and the page function to call.
 */
public class ModuleEvent extends UZModuleContext {

	public final String name;

	public ModuleEvent(String payload, UzWebView webView) {
		super(payload, webView);
		name = optString("name");
	}

	/**
	 * Reads key from the "extra" object, and gives 0 when the payload has no "extra".
	 */
	public int getInt(String key) {
		JsonContext extra = optJSONContext("extra");
		return extra != null ? extra.optInt(key) : 0;
	}

	/**
	 * Reports whatever async() returns for this payload.
	 */
	public boolean isCanceled() {
		return async();
	}
}
