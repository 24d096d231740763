/*
 * Draws a left-pointing chevron as one anti-aliased stroked path in a single colour. The stroke
 * width and default bounds scale with the screen density, so the icon keeps the same size in dp on
 * any screen.
 */
package com.uzmap.pkg.uzcore.header;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The back arrow of a navigation bar, drawn in the bar's colour. */
public class BarIcon extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private BarIcon(int color, float density) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * density);
		// Default bounds of 12 by 20 dp, e.g. at density 2 the bounds are 24 by 40 px; a later
		// setBounds replaces them.
		setBounds(0, 0, (int) (12 * density), (int) (20 * density));
	}

	public static BarIcon forColor(int color, Resources res) {
		return new BarIcon(color, res.getDisplayMetrics().density);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		Path arrow = new Path();
		// The points are taken from the bounds: at 24 by 40 px the arrow runs from (18, 6.7) to
		// (6, 20) to (18, 33.3).
		arrow.moveTo(b.right - b.width() / 4f, b.top + b.height() / 6f);
		arrow.lineTo(b.left + b.width() / 4f, b.centerY());
		arrow.lineTo(b.right - b.width() / 4f, b.bottom - b.height() / 6f);
		canvas.drawPath(arrow, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because only the anti-aliased stroke is painted and the rest of the bounds
		// stays transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
