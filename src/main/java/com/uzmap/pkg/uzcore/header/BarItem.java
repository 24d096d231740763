package com.uzmap.pkg.uzcore.header;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evdavex.io.IoUtils;

import java.io.InputStream;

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

	/** The icon read from its (local) path, or null. */
	Drawable loadDrawable(Resources res) {
		return readDrawable(res, iconPath);
	}

	/**
	 * Returns null when opening the stream fails. res may be null, and then the bitmap's own
	 * density is used.
	 */
	static Drawable readDrawable(Resources res, String path) {
		try {
			InputStream input = IoUtils.openStream(path);
			// Undecodable data gives a drawable with no bitmap, not null.
			Drawable d = new BitmapDrawable(res, BitmapFactory.decodeStream(input));
			IoUtils.closeQuietly(input);
			return d;
		} catch (Exception e) {
			return null;
		}
	}
}
