/*
 * Draws two simple icons without bitmaps: a grey cross inset within its bounds and a light-grey
 * filled square. Both are IconDrawable instances whose intrinsic size is a dp value converted to
 * pixels with the system display density.
 */
package com.evdavex.icons;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Icons drawn in code: a close cross and the stand-in shown for an image that failed to load. */
public class IconFactory {

    /**
     * A 24 dp grey cross.
     */
    public static Drawable getTintedIcon() {
        return new IconDrawable(24, Color.GRAY, true);
    }

    /**
     * A 48 dp light-grey square.
     */
    public static Drawable getAlternateIcon() {
        return new IconDrawable(48, Color.LTGRAY, false);
    }

    static class IconDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;
        private final boolean cross;

        IconDrawable(int sizeDp, int color, boolean cross) {
            // At density 2.0, 24 dp gives 48 px; the cast truncates any fraction.
            this.size = (int) (sizeDp * Resources.getSystem().getDisplayMetrics().density);
            this.cross = cross;
            paint.setColor(color);
            // Stroke is a twelfth of the size: 48 px gives a 4 px line.
            paint.setStrokeWidth(size / 12f);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (cross) {
                // The inset is a quarter of the width and is used vertically too; for 48 px bounds
                // the lines run from 12 to 36.
                float inset = b.width() / 4f;
                canvas.drawLine(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset, paint);
                canvas.drawLine(b.right - inset, b.top + inset, b.left + inset, b.bottom - inset, paint);
            } else {
                // The paint keeps the default fill style, so the whole bounds are filled.
                canvas.drawRect(b, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because anti-aliased edges and setAlpha can leave pixels
            // partly transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
