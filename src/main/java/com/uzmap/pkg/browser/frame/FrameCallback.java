package com.uzmap.pkg.browser.frame;

/**
 * Options of a page load.
 */
public interface FrameCallback {

	String getHeader();
}
