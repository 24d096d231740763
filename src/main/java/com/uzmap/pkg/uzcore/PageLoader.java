package com.uzmap.pkg.uzcore;

/**
 * A page's load state: whether the last load failed.
 */
public class PageLoader {

	private boolean error;

	public void update(boolean error, String description, int errorCode, CharSequence failingUrl) {
		this.error = error;
	}

	/**
	 * Enabled until an update reports an error; a later update without one enables it again.
	 */
	public boolean isEnabled() {
		return !error;
	}
}
