/*
 * A TextView for one bar item that shows the item's icon as a left compound drawable. Local paths
 * load at once through the BarItem; paths starting with http load through ImageLoader, and the
 * icon is set when its callback fires.
 */
package com.uzmap.pkg.uzcore.header;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.evdavex.core.icons.TextStyles;

/** A button of a navigation bar: its text, and its icon left of it. */
public class BarItemView extends TextView {

	private final BarItem item;
	private int iconSize;

	public BarItemView(Context context, BarItem item) {
		super(context);
		this.item = item;
	}

	public void setFontWeight(int fontWeight) {
		// fontWeight is taken as a Typeface style (0 normal, 1 bold, 2 italic, 3 bold italic), not
		// as a CSS weight.
		setTypeface(Typeface.defaultFromStyle(fontWeight));
	}

	public void setFontFamily(String fontFamily) {
		TextStyles.applyFontFamily(this, fontFamily);
	}

	/**
	 * Call this before setIconPath: setIcon reads the size when the icon arrives, and a size of 0
	 * gives empty bounds, so nothing is drawn.
	 */
	public void setIconSize(int size) {
		iconSize = size;
	}

	public void setIconPath(String path) {
		if (TextUtil.isEmpty(path)) {
			return;
		}
		if (!path.startsWith("http")) {
			// The local branch reads the item's iconPath, not the path argument.
			setIcon(item.loadDrawable(getResources()));
		} else {
			ImageLoader.load(path, new ImageLoader.ImageLoadCallback() {

				@Override
				public void onLoaded(Drawable icon) {
					setIcon(icon);
				}
			});
		}
	}

	private void setIcon(Drawable icon) {
		if (icon == null) {
			return;
		}
		// Square bounds, e.g. a size of 48 gives a 48 by 48 px icon whatever the bitmap's own
		// size.
		icon.setBounds(0, 0, iconSize, iconSize);
		setCompoundDrawables(icon, null, null, null);
	}
}
