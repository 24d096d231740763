package com.uzmap.pkg.uzcore.header;

/**
 * A button of a navigation bar or an item of a tab bar.
 */
public class BarItem {

	final PageBars owner;
	String text;
	String iconPath;
	String selectedIconPath;
	String fontFamily;
	int fontSize;
	int fontWeight;
	int height;
	int textOffset;
	int scale;
	int colorValue;
	int selectedColorValue;

	BarItem(PageBars owner) {
		this.owner = owner;
	}
}
