package com.uzmap.pkg.uzcore.header;

import java.util.List;

/**
 * A window's native navigation bar, as its openWin options set it.
 */
public class NavBarConfig {

	final PageBars owner;
	String title;
	String background;
	String fontFamily;
	String backButtonTitle;
	int shadowColorValue;
	int colorValue;
	int height;
	int fontSize;
	int fontWeight;
	boolean blurEffect;
	boolean hideBackButton;
	BackButton backButton;
	List<BarItem> leftButtons;
	List<BarItem> rightButtons;

	NavBarConfig(PageBars owner) {
		this.owner = owner;
	}
}
