package com.uzmap.pkg.uzcore.header;

import com.uzmap.pkg.uzcore.uzmodule.page.PageOptions;

import java.util.List;

/**
 * A window's native tab bar, as its openWin options set it: the items and the frames they show.
 */
public class TabBarConfig {

	final PageBars owner;
	String background;
	String fontFamily;
	int shadowColorValue;
	int colorValue;
	int selectedColorValue;
	int index;
	int preload;
	int height;
	int fontSize;
	int fontWeight;
	int textOffset;
	boolean scrollEnabled;
	boolean animated;
	List<BarItem> items;
	List<PageOptions> frames;

	/**
	 * The fields are package-private and set after construction. Only owner is fixed.
	 */
	TabBarConfig(PageBars owner) {
		this.owner = owner;
	}
}
