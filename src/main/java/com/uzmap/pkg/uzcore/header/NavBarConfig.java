/*
 * Holds a navigation bar's settings and builds its background. A colour string becomes a
 * ColorDrawable; any other value is read as an image path, which the owning PageBars turns into a
 * real path. The result sits over a layer in the shadow colour.
 */
package com.uzmap.pkg.uzcore.header;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.evdavex.io.StringUtils;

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

	PageBars getOwner() {
		return owner;
	}

	String resolvePath(String path) {
		return owner.makeRealPath(path);
	}

	/** The background colour (or image) with a one-pixel shadow line under it. */
	Drawable createBackground() {
		Drawable bar;
		// Strings starting with # or rgb are colours; anything else is treated as a path.
		if (background.startsWith("#") || background.startsWith("rgb")) {
			bar = new ColorDrawable(StringUtils.parseColor(background));
		} else {
			bar = BarItem.readDrawable(null, resolvePath(background));
		}
		LayerDrawable d = new LayerDrawable(new Drawable[] { new ColorDrawable(shadowColorValue), bar });
		// Insets the bar layer by 1 px at the bottom so the shadow layer shows below it as a line:
		// on a 100 px bar, rows 0 to 98 show the bar and row 99 shows the shadow.
		d.setLayerInset(1, 0, 0, 0, 1);
		return d;
	}
}
