/*
 * Abstract bridge through which a native page reaches the app. Subclasses resolve their targets by
 * index, name, scope or frame and key, take params as strings, return untyped results and receive
 * console message events.
 */
package com.uzmap.pkg.frame;

import com.uzmap.pkg.uzcore.FrameCallbackData;
import com.uzmap.pkg.uzcore.uzmodule.dispatch.ModuleHost;
import com.uzmap.pkg.uzcore.webkit.ConsoleMessageInfo;

/**
 * The page object a native page's calls reach the app through (ModulePage.addInterface).
 */
public abstract class PageDelegate extends FrameCallbackData {

	public PageDelegate(ModuleHost host) {
		super(host);
	}

	public abstract Object invokeByIndex(int index, String params);

	public abstract Object invokeByScope(String scope, String action, String params);

	public abstract Object getByIndex(int index);

	public abstract Object getByName(String name);

	public abstract Object getValue(String frame, String key);

	public abstract void dispatchEvent(ConsoleMessageInfo info);
}
