/*
 * Holds a widget's id, its debug flag and its path, read back through widgetPath.
 */
package com.uzmap.pkg.uzkit.data;

public class UZWidgetInfo {

	public String id;
	public boolean debug;
	private String path;

	public UZWidgetInfo(String id, boolean debug, String path) {
		this.id = id;
		this.debug = debug;
		this.path = path;
	}

	public String widgetPath() {
		return path;
	}
}
