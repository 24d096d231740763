/*
 * Page event names as the exact lowercase strings the checks compare. Matching is case-sensitive,
 * and a null name matches nothing.
 */
package com.uzmap.pkg.uzcore;

public class EventTypes {

	public enum EventKind {
		PRESS("keypress");

		public final String value;

		EventKind(String value) {
			this.value = value;
		}
	}

	public static boolean isViewAppear(String name) {
		return "viewappear".equals(name);
	}

	public static boolean isViewDisappear(String name) {
		return "viewdisappear".equals(name);
	}

	public static boolean isFocusChange(String name) {
		return "focuschange".equals(name);
	}

	public static boolean isScrollToBottom(String name) {
		return "scrolltobottom".equals(name);
	}
}
