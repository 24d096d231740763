/*
 * Draws a view background made of a fill colour, per-side borders and per-corner radii by picking
 * an Android drawable that fits the current values, then passing draw, alpha, opacity and colour
 * filter on to it. Setters record values and raise a dirty flag. prepareDrawable runs from draw
 * and from onBoundsChange, and it rebuilds state only after bounds have been set and while the
 * flag is raised. With no fill and no border there is no delegate. Fill-only and uniform borders
 * use GradientDrawable or a two-layer LayerDrawable, and anything else is painted into a small
 * nine-patch bitmap. Those nine-patch drawables go into a static cache keyed by a hash of bounds
 * and values, so instances with equal settings share them.
 */
package com.dorrobex.drawable.corner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import com.dorrobex.core.ui.style.DimensionUtil;
import com.dorrobex.core.ui.style.model.ArcBounds;
import com.dorrobex.core.ui.style.model.BorderColors;
import com.dorrobex.core.ui.style.model.BoundsSize;
import com.dorrobex.core.ui.style.model.ColorEquality;
import com.dorrobex.core.ui.style.model.ColorValues;
import com.dorrobex.core.ui.style.model.CornerInsets;
import com.dorrobex.core.ui.style.model.CornerRadii;
import com.dorrobex.core.ui.style.model.Insets;
import com.dorrobex.core.ui.style.model.RadiusValues;
import com.dorrobex.core.ui.style.model.WidthValues;
import com.dorrobex.core.util.ColorParser;
import com.dorrobex.core.util.DensityUtil;
import com.dorrobex.core.util.graphics.FillColorable;
import com.evdavex.common.io.HashUtil;

/**
 * 绘制背景色、边框和圆角的drawable
 */
public class BorderDrawable extends Drawable implements FillColorable {
	/**
	 * Alpha of ColorParser.DEFAULT_COLOR. prepareDrawable compares the left border colour's alpha
	 * with it to choose a plain stroke or a layered one, and renderBorder restores the paint alpha
	 * to it after the punch-out pass.
	 */
	private static final int opaqueAlpha = ColorParser.alpha(ColorParser.DEFAULT_COLOR);
	/**
	 * One cache shared by every instance, mapping a key string to an entry that holds a bitmap or
	 * a drawable.
	 */
	private static DrawableCache bitmapCache = new DrawableCache();

	/**
	 * Size of the bitmap renderBorder last allocated, compared with the next required size to
	 * decide whether that bitmap can be cleared and reused.
	 */
	private BoundsSize bitmapSize;
	private BorderColors borderColors;
	/**
	 * -12 means no style was set. The stroke paths read 3 and 2 as dash patterns and draw any
	 * other value as a solid line.
	 */
	private int borderStyle = -12;
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * Raw per-slot values written by the setters; refreshState turns them into insets,
	 * borderColors and cornerRadii.
	 */
	private RadiusValues radiusValues = new RadiusValues();

	private WidthValues widthValues = new WidthValues();
	private ColorValues colorValues = new ColorValues();
	private CornerRadii cornerRadii;

	private Paint paint;
	private Insets insets;
	private Path path;
	private int fillColor = 0;
	/**
	 * Raised by setters when the value store reports a change and by onBoundsChange;
	 * prepareDrawable lowers it before rebuilding.
	 */
	private boolean dirty = false;
	/**
	 * Stays false until the first onBoundsChange, so prepareDrawable does nothing before bounds
	 * are first assigned.
	 */
	private boolean boundsSet = false;

	/**
	 * Delegate that does the drawing: null, a GradientDrawable, a LayerDrawable or a nine-patch
	 * drawable, depending on prepareDrawable's choice.
	 */
	private Drawable drawable;

	public BorderDrawable() {
		this(0);
	}

	public BorderDrawable(int color) {
		fillColor = color;
	}

	/**
	 * Returns null when no entry exists for the key.
	 */
	static Bitmap getCachedBitmap(String paramString) {
		DrawableCache.CacheEntry localCacheEntry = bitmapCache.getEntry(paramString);
		if (localCacheEntry != null)
			return localCacheEntry.bitmap;
		return null;
	}

	/**
	 * Grows each side's border width by the larger inner-corner extent touching that side, e.g.
	 * top = insets.top + max(topLeft.ry, topRight.ry). With every width 4 and every radius 10
	 * (corner insets 6), each side becomes 10, and renderBorder uses these as the fixed nine-patch
	 * margins.
	 */
	private static Insets inflateInsets(Insets paramInsets, CornerInsets paramCornerInsets) {
		Insets localInsets = new Insets();
		localInsets.set(paramInsets.top + Math.max(paramCornerInsets.topLeft.ry, paramCornerInsets.topRight.ry),
				paramInsets.right + Math.max(paramCornerInsets.bottomRight.rx, paramCornerInsets.topRight.rx),
				paramInsets.bottom + Math.max(paramCornerInsets.bottomLeft.ry, paramCornerInsets.bottomRight.ry),
				paramInsets.left + Math.max(paramCornerInsets.topLeft.rx, paramCornerInsets.bottomLeft.rx));
		return localInsets;
	}

	/**
	 * Inner corner extents: each outer radius minus the adjacent border width on that axis,
	 * floored at 0. A radius of 10 with left width 4 and top width 2 gives top-left rx 6 and ry 8,
	 * and a radius smaller than the border leaves a square inner corner.
	 */
	private static CornerInsets computeCornerInsets(CornerRadii paramCornerRadii, Insets paramInsets) {
		CornerInsets localCornerInsets = new CornerInsets();
		localCornerInsets.set(Math.max(0.0F, paramCornerRadii.topLeft - paramInsets.left), Math.max(0.0F, paramCornerRadii.topLeft - paramInsets.top),
				Math.max(0.0F, paramCornerRadii.topRight - paramInsets.right), Math.max(0.0F, paramCornerRadii.topRight - paramInsets.top),
				Math.max(0.0F, paramCornerRadii.bottomLeft - paramInsets.left), Math.max(0.0F, paramCornerRadii.bottomLeft - paramInsets.bottom),
				Math.max(0.0F, paramCornerRadii.bottomRight - paramInsets.right), Math.max(0.0F, paramCornerRadii.bottomRight - paramInsets.bottom));
		return localCornerInsets;
	}

	// 求过两点的直线与矩形内切椭圆的两个交点，两点本身会被平移到以矩形中心为原点的坐标
	private static void computeIntersection(RectF paramRectF, PointF paramPointF1, PointF paramPointF2, PointF[] paramArrayOfPointF) {
		PointF localPointF = new PointF(paramRectF.centerX(), paramRectF.centerY());
		paramPointF1.x -= localPointF.x;
		paramPointF1.y -= localPointF.y;
		paramPointF2.x -= localPointF.x;
		paramPointF2.y -= localPointF.y;
		// Slope and intercept of the line through both points in centre coordinates; f2 and f3 are
		// the ellipse's semi-axes.
		float f1 = (paramPointF2.y - paramPointF1.y) / (paramPointF2.x - paramPointF1.x);
		float f2 = paramRectF.width() / 2.0F;
		float f3 = paramRectF.height() / 2.0F;
		float f4 = paramPointF1.y - paramPointF1.x * f1;
		float f5 = f3 * f3;
		float f6 = f2 * f2;
		float f7 = f6 * f1 * f1 + f5;
		float f8 = f2 * 2.0F * f2 * f4 * f1;
		// Putting the line into x²/f6 + y²/f5 = 1 gives f7·x² + f8·x + f6(f4² − f5) = 0, and d1
		// plus d2 is the term under the root. A line that misses the ellipse takes sqrt of a
		// negative and yields NaN.
		double d1 = f6 * (f5 - f4 * f4) / f7;
		float f9 = f7 * 2.0F;
		double d2 = Math.pow(f8 / f9, 2.0D);
		float f10 = (float) Math.sqrt(d1 + d2);
		float f11 = -f8 / f9;
		float f12 = f11 + f10;
		float f13 = f11 - f10;
		// Index 0 gets the root with the larger x and index 1 the smaller, both shifted back. For
		// example, a 20×20 box and the line through (0,0) and (5,5) give (17.07, 17.07) and (2.93,
		// 2.93).
		paramArrayOfPointF[0].set(f12 + localPointF.x, f1 * f12 + f4 + localPointF.y);
		paramArrayOfPointF[1].set(f13 + localPointF.x, f1 * f13 + f4 + localPointF.y);
	}

	/**
	 * Stores a new entry holding only the bitmap under the key.
	 */
	static void cacheBitmap(String paramString, Bitmap paramBitmap) {
		DrawableCache.CacheEntry localCacheEntry = new DrawableCache.CacheEntry();
		localCacheEntry.bitmap = paramBitmap;
		bitmapCache.putEntry(paramString, localCacheEntry);
	}

	/**
	 * Stores a new entry holding only the drawable; renderBorder calls this with its build key so
	 * later instances with equal values reuse the result.
	 */
	static void cacheDrawable(String paramString, Drawable paramDrawable) {
		DrawableCache.CacheEntry localCacheEntry = new DrawableCache.CacheEntry();
		localCacheEntry.drawable = paramDrawable;
		bitmapCache.putEntry(paramString, localCacheEntry);
	}

	/**
	 * Fill-only path. It reuses the delegate when it is already a GradientDrawable and otherwise
	 * replaces it, and it applies radii only when the flag says some corner is rounded.
	 */
	private void applyGradient(boolean paramBoolean) {
		GradientDrawable localGradientDrawable;
		if ((this.drawable instanceof GradientDrawable)) {
			localGradientDrawable = (GradientDrawable) this.drawable;
		} else {
			localGradientDrawable = new GradientDrawable();
			localGradientDrawable.setGradientType(0);
			this.drawable = localGradientDrawable;
		}
		localGradientDrawable.setColor(this.fillColor);
		if (paramBoolean)
			localGradientDrawable.setCornerRadii(this.cornerRadii.toArray());
		clearBitmap();
		invalidateSelf();
	}

	/**
	 * Paints unequal borders into a small bitmap and wraps it as a nine-patch. The first array
	 * holds inner-corner radii for the punch-out, the flags say whether to paint the fill and
	 * whether to clip to the outer corners, and the last array holds the outer radii. A cache hit
	 * on the key skips all painting.
	 */
	private void renderBorder(float[] paramArrayOfFloat, boolean paramBoolean1, boolean paramBoolean2, float[] paramArrayOfFloat2) {
		String str = buildCacheKey();
		Drawable localObject2 = getCachedDrawable(str);
		if (localObject2 != null) {
			this.drawable = localObject2;
		} else {
			CornerInsets localCornerInsets = computeCornerInsets(this.cornerRadii, this.insets);
			Insets localInsets = inflateInsets(this.insets, localCornerInsets);
			// The bitmap is the inflated margins plus a 5-pixel middle that the nine-patch
			// stretches; with margins of 10 on each side it is 25×25.
			BoundsSize localBoundsSize = new BoundsSize(localInsets.left + 5.0F + localInsets.right, localInsets.top + 5.0F + localInsets.bottom);
			if (this.paint == null) {
				this.paint = new Paint(1);
				this.paint.setAntiAlias(true);
			}
			if (this.path == null)
				this.path = new Path();
			// Reuses the previous bitmap only if its size matches, otherwise makes a new bitmap
			// and canvas; a reused bitmap is wiped with CLEAR first.
			if (this.bitmap == null || !localBoundsSize.sameSize(this.bitmapSize)) {
				clearBitmap();
				this.bitmap = Bitmap.createBitmap(localBoundsSize.intWidth(), localBoundsSize.intHeight(), Bitmap.Config.ARGB_8888);
				this.canvas = new Canvas(this.bitmap);
				this.bitmapSize = localBoundsSize;
			} else {
				this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				this.canvas.drawPaint(this.paint);
				this.paint.setXfermode(null);
			}
			PointF localPointF1 = new PointF();
			ArcBounds localArcBounds = new ArcBounds();
			PointF[] arrayOfPointF = {new PointF(),new PointF()};
			// Inner end of each corner's mitre, starting at the inner rectangle's corner. When
			// that corner is rounded, the line from the outer bitmap corner to it is cut against
			// the inner corner ellipse. The end then moves to the intersection nearer the outer
			// corner, so the coloured sides meet on the curve.
			PointF localPointF2 = new PointF(this.insets.left, this.insets.top);
			if (localCornerInsets.topLeft.isRounded()) {
				localArcBounds.setFrame(localPointF2.x, localPointF2.y, localCornerInsets.topLeft.rx * 2.0F, localCornerInsets.topLeft.ry * 2.0F);
				localPointF1.set(0.0F, 0.0F);
				computeIntersection(localArcBounds, localPointF1, localPointF2, arrayOfPointF);
				// The point is replaced only when both coordinates are numbers.
				if ((!Float.isNaN(arrayOfPointF[1].x)) && (!Float.isNaN(arrayOfPointF[1].y)))
					localPointF2.set(arrayOfPointF[1]);
			}
			PointF localPointF3 = new PointF(this.insets.left, localBoundsSize.height - this.insets.bottom);
			if (localCornerInsets.bottomLeft.isRounded()) {
				localArcBounds.setFrame(localPointF3.x, -2.0F * localCornerInsets.bottomLeft.ry + localPointF3.y, localCornerInsets.bottomLeft.rx * 2.0F, localCornerInsets.bottomLeft.ry * 2.0F);
				localPointF1.set(0.0F, localBoundsSize.height);
				computeIntersection(localArcBounds, localPointF1, localPointF3, arrayOfPointF);
				if ((!Float.isNaN(arrayOfPointF[1].x)) && (!Float.isNaN(arrayOfPointF[1].y)))
					localPointF3.set(arrayOfPointF[1]);
			}
			PointF localPointF4 = new PointF(localBoundsSize.width - this.insets.right, this.insets.top);
			if (localCornerInsets.topRight.isRounded()) {
				localArcBounds.setFrame(-2.0F * localCornerInsets.topRight.rx + localPointF4.x, localPointF4.y, localCornerInsets.topRight.rx * 2.0F, localCornerInsets.topRight.ry * 2.0F);
				localPointF1.set(localBoundsSize.width, 0.0F);
				computeIntersection(localArcBounds, localPointF1, localPointF4, arrayOfPointF);
				// Right corners take index 0, the larger-x root, because their outer corner lies
				// to the right.
				if ((!Float.isNaN(arrayOfPointF[0].x)) && (!Float.isNaN(arrayOfPointF[0].y)))
					localPointF4.set(arrayOfPointF[0]);
			}
			PointF localPointF5 = new PointF(localBoundsSize.width - this.insets.right, localBoundsSize.height - this.insets.bottom);
			if (localCornerInsets.bottomRight.isRounded()) {
				localArcBounds.setFrame(-2.0F * localCornerInsets.bottomRight.rx + localPointF5.x, -2.0F * localCornerInsets.bottomRight.ry + localPointF5.y, localCornerInsets.bottomRight.rx * 2.0F, localCornerInsets.bottomRight.ry * 2.0F);
				localPointF1.set(localBoundsSize.width, localBoundsSize.height);
				computeIntersection(localArcBounds, localPointF1, localPointF5, arrayOfPointF);
				if ((!Float.isNaN(arrayOfPointF[0].x)) && (!Float.isNaN(arrayOfPointF[0].y)))
					localPointF5.set(arrayOfPointF[0]);
			}
			// Each side is a quadrilateral from its two outer bitmap corners to its two mitre
			// ends, filled with that side's colour. Sides whose width is not positive are skipped,
			// and the path is reset after each so shapes do not pile up.
			if (this.insets.right > 0.0F) {
				this.path.moveTo(localBoundsSize.width, 0.0F);
				this.path.lineTo(localPointF4.x, localPointF4.y);
				this.path.lineTo(localPointF5.x, localPointF5.y);
				this.path.lineTo(localBoundsSize.width, localBoundsSize.height);
				this.paint.setColor(this.borderColors.right);
				this.canvas.drawPath(this.path, this.paint);
				this.path.reset();
			}
			if (this.insets.bottom > 0.0F) {
				this.path.moveTo(0.0F, localBoundsSize.height);
				this.path.lineTo(localPointF3.x, localPointF3.y);
				this.path.lineTo(localPointF5.x, localPointF5.y);
				this.path.lineTo(localBoundsSize.width, localBoundsSize.height);
				this.paint.setColor(this.borderColors.bottom);
				this.canvas.drawPath(this.path, this.paint);
				this.path.reset();
			}
			if (this.insets.left > 0.0F) {
				this.path.moveTo(0.0F, 0.0F);
				this.path.lineTo(localPointF2.x, localPointF2.y);
				this.path.lineTo(localPointF3.x, localPointF3.y);
				this.path.lineTo(0.0F, localBoundsSize.height);
				this.paint.setColor(this.borderColors.left);
				this.canvas.drawPath(this.path, this.paint);
				this.path.reset();
			}
			if (this.insets.top > 0.0F) {
				this.path.moveTo(0.0F, 0.0F);
				this.path.lineTo(localPointF2.x, localPointF2.y);
				this.path.lineTo(localPointF4.x, localPointF4.y);
				this.path.lineTo(localBoundsSize.width, 0.0F);
				this.paint.setColor(this.borderColors.top);
				this.canvas.drawPath(this.path, this.paint);
				this.path.reset();
			}
			// DST_IN keeps the destination scaled by source alpha, so drawing the inner rounded
			// rectangle at alpha 0 clears every pixel inside it and gives the band curved inner
			// edges. Alpha is restored afterwards for later passes.
			if (localCornerInsets.hasRoundedCorner()) {
				RectF localObject1 = new RectF(this.insets.left, this.insets.top, localBoundsSize.width - this.insets.right, localBoundsSize.height - this.insets.bottom);
				this.path.addRoundRect(localObject1, paramArrayOfFloat, Path.Direction.CW);
				this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				this.paint.setAlpha(0);
				this.canvas.drawPath(this.path, this.paint);
				this.paint.setAlpha(opaqueAlpha);
				this.paint.setXfermode(null);
				this.path.reset();
			}
			// DST_OVER puts the fill colour behind what is already painted. It shows in the
			// cleared interior and under translucent border pixels, but it never covers the
			// borders.
			if (paramBoolean1) {
				this.paint.setColor(this.fillColor);
				this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
				this.canvas.drawPaint(this.paint);
				this.paint.setXfermode(null);
			}
			// Outer rounding: a full-size rounded rectangle is painted into a temporary bitmap and
			// composited with DST_IN, which keeps only the parts of the border bitmap inside the
			// outer corners. The temporary bitmap is recycled afterwards.
			if (paramBoolean2) {
				RectF localRectF = new RectF(0.0F, 0.0F, localBoundsSize.width, localBoundsSize.height);
				Bitmap localBitmap = Bitmap.createBitmap(localBoundsSize.intWidth(), localBoundsSize.intHeight(), Bitmap.Config.ARGB_8888);
				Canvas localCanvas = new Canvas(localBitmap);
				this.path.addRoundRect(localRectF, paramArrayOfFloat2, Path.Direction.CW);
				this.paint.setColor(ColorParser.DEFAULT_COLOR);
				localCanvas.drawPath(this.path, this.paint);
				this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				this.canvas.drawBitmap(localBitmap, 0.0F, 0.0F, this.paint);
				this.paint.setXfermode(null);
				this.path.reset();
				localBitmap.recycle();
			}
			// The stretch region runs from the inflated left and top margins to the width and
			// height minus the right and bottom margins, which is the 5-pixel middle. Corners and
			// border bands therefore keep their size as the drawable scales.
			byte[] arrayOfByte = ColorValues.ninePatchChunk(localInsets.leftInt(), (int) localBoundsSize.width - localInsets.rightInt(), (int) localBoundsSize.height - localInsets.bottomInt(), localInsets.topInt());
			String localObject3 = "view-border-drawable@" + hashCode();
			localObject2 = new NinePatchBitmapDrawable(this.bitmap, arrayOfByte, new Rect(), localObject3);
			this.drawable = localObject2;
			// Stored under the key built from the current values, so the next call with the same
			// bounds and settings takes the early branch.
			cacheDrawable(str, localObject2);
		}
		invalidateSelf();
	}

	static Drawable getCachedDrawable(String paramString) {
		DrawableCache.CacheEntry localCacheEntry = bitmapCache.getEntry(paramString);
		if (localCacheEntry != null)
			return localCacheEntry.drawable;
		return null;
	}

	/**
	 * Reads radius slots 0, 1, 3 and 2 and resolves positive values against the rectangle's width
	 * and height through DimensionUtil.resolve; zero and negative values pass through unchanged.
	 */
	private void updateCornerRadii(Rect paramRect) {
		if (this.cornerRadii == null)
			this.cornerRadii = new CornerRadii();
		float f1 = this.radiusValues.getValue(0, Float.valueOf(0.0F)).floatValue();
		float f2 = this.radiusValues.getValue(1, Float.valueOf(0.0F)).floatValue();
		float f3 = this.radiusValues.getValue(3, Float.valueOf(0.0F)).floatValue();
		float f4 = this.radiusValues.getValue(2, Float.valueOf(0.0F)).floatValue();
		// If all four are zero it returns before writing, and cornerRadii keeps whatever values it
		// held.
		if ((0.0F == f1) && (0.0F == f2) && (0.0F == f3) && (0.0F == f4))
			return;
		int i = paramRect.width();
		int j = paramRect.height();
		float f5 = f1;
		if (f1 > 0.0F)
			f5 = DimensionUtil.resolve(i, j, f1);
		float f6 = f2;
		if (f2 > 0.0F)
			f6 = DimensionUtil.resolve(i, j, f2);
		float f7 = f3;
		if (f3 > 0.0F)
			f7 = DimensionUtil.resolve(i, j, f3);
		float f8 = f4;
		if (f4 > 0.0F)
			f8 = DimensionUtil.resolve(i, j, f4);
		this.cornerRadii.set(f5, f6, f7, f8);
	}

	/**
	 * Uniform border whose colour passes the alpha check: one GradientDrawable carries both the
	 * fill and the stroke.
	 */
	private void applyStrokeGradient(boolean paramBoolean) {
		GradientDrawable localGradientDrawable;
		if ((this.drawable instanceof GradientDrawable)) {
			localGradientDrawable = (GradientDrawable) this.drawable;
		} else {
			localGradientDrawable = new GradientDrawable();
			localGradientDrawable.setGradientType(0);
			this.drawable = localGradientDrawable;
		}
		localGradientDrawable.setColor(this.fillColor);
		float f1 = 0.0F;
		float f2 = 0.0F;
		// Style 3 gives dashes twice the left width with gaps of one width (width 3 gives dash 6
		// and gap 3). Style 2 makes dash and gap both equal to the width. Anything else leaves
		// both at 0, which GradientDrawable draws as a solid line.
		if (this.borderStyle != -12) {
			if (this.borderStyle == 3) {
				f1 = 2.0F * this.insets.left;
				f2 = f1 / 2.0F;
			} else if (this.borderStyle == 2) {
				f1 = this.insets.left;
				f2 = this.insets.left;
			}
		}
		// Width comes from the top inset and colour from the left one, because prepareDrawable
		// picks this path only after the isUniform checks on insets and borderColors.
		localGradientDrawable.setStroke(this.insets.topInt(), this.borderColors.left, f1, f2);
		if (paramBoolean)
			localGradientDrawable.setCornerRadii(this.cornerRadii.toArray());
		clearBitmap();
		invalidateSelf();
	}

	/**
	 * Layered path for a uniform border whose colour fails the alpha check. Layer 0 holds the fill
	 * and layer 1 only the stroke, and an existing LayerDrawable delegate is reused by casting
	 * both of its layers.
	 */
	private void applyLayerDrawable(boolean paramBoolean) {
		LayerDrawable localLayerDrawable;
		GradientDrawable localGradientDrawable1;
		GradientDrawable localGradientDrawable2;
		if ((this.drawable instanceof LayerDrawable)) {
			localLayerDrawable = (LayerDrawable) this.drawable;
			localGradientDrawable1 = (GradientDrawable) localLayerDrawable.getDrawable(0);
			localGradientDrawable2 = (GradientDrawable) localLayerDrawable.getDrawable(1);
		} else {
			localGradientDrawable1 = new GradientDrawable();
			localGradientDrawable1.setGradientType(0);
			localGradientDrawable2 = new GradientDrawable();
			localGradientDrawable2.setGradientType(0);
			localLayerDrawable = new LayerDrawable(new Drawable[] { localGradientDrawable1, localGradientDrawable2 });
			this.drawable = localLayerDrawable;
		}
		localGradientDrawable1.setColor(this.fillColor);
		float f1 = 0.0F;
		float f2 = 0.0F;
		if (this.borderStyle != -12) {
			if (this.borderStyle == 3) {
				f1 = 2.0F * this.insets.left;
				f2 = f1 / 2.0F;
			} else if (this.borderStyle == 2) {
				f1 = this.insets.left;
				f2 = this.insets.left;
			}
		}
		localGradientDrawable2.setStroke(this.insets.topInt(), this.borderColors.left, f1, f2);
		if (paramBoolean) {
			localGradientDrawable1.setCornerRadii(this.cornerRadii.toArray());
			localGradientDrawable2.setCornerRadii(this.cornerRadii.toArray());
		}
		// The fill layer is inset 1 dp on every side, pulling it in under the stroke.
		int i = DensityUtil.dpToPx(1);
		localLayerDrawable.setLayerInset(0, i, i, i, i);
		// Bounds are zeroed so that the following invalidateSelf, which sets the real bounds,
		// counts as a change and LayerDrawable recomputes the layer insets.
		localLayerDrawable.setBounds(0, 0, 0, 0);
		clearBitmap();
		invalidateSelf();
	}

	private void setDirty(boolean paramBoolean) {
		this.dirty = paramBoolean;
	}

	/**
	 * Turns stored values into geometry in a fixed order: widths, then colours, then radii against
	 * the current bounds.
	 */
	private void refreshState() {
		updateBorderWidths();
		updateBorderColors();
		updateCornerRadii(getBounds());
	}

	/**
	 * Insets.set takes top, right, bottom and left (as inflateInsets shows), so width slot 1 is
	 * top, 2 is right, 3 is bottom and 0 is left; unset slots default to 0.
	 */
	private void updateBorderWidths() {
		if (this.insets == null) {
			this.insets = new Insets();
		}
		float f1 = this.widthValues.getValue(1, Float.valueOf(0.0F)).floatValue();
		float f2 = this.widthValues.getValue(2, Float.valueOf(0.0F)).floatValue();
		float f3 = this.widthValues.getValue(3, Float.valueOf(0.0F)).floatValue();
		float f4 = this.widthValues.getValue(0, Float.valueOf(0.0F)).floatValue();
		this.insets.set(f1, f2, f3, f4);
	}

	/**
	 * Reads slots 1, 2, 3 and 0 in the same order as the widths; unset slots default to
	 * ColorParser.DEFAULT_COLOR.
	 */
	private void updateBorderColors() {
		if (this.borderColors == null) {
			this.borderColors = new BorderColors();
		}
		int i = this.colorValues.getValue(1, Integer.valueOf(ColorParser.DEFAULT_COLOR)).intValue();
		int j = this.colorValues.getValue(2, Integer.valueOf(ColorParser.DEFAULT_COLOR)).intValue();
		int k = this.colorValues.getValue(3, Integer.valueOf(ColorParser.DEFAULT_COLOR)).intValue();
		int m = this.colorValues.getValue(0, Integer.valueOf(ColorParser.DEFAULT_COLOR)).intValue();
		this.borderColors.set(i, j, k, m);
	}

	/**
	 * Used when there is neither a fill nor a border, so draw paints nothing.
	 */
	private void resetDrawable() {
		this.drawable = null;
		clearBitmap();
		invalidateSelf();
	}

	private void clearBitmap() {
		this.bitmapSize = null;
	}

	private boolean isDirty() {
		return this.dirty;
	}

	private void markBoundsSet() {
		this.boundsSet = true;
	}

	/**
	 * The key covers the bounds size, the string form of the width, radius and colour stores, the
	 * fill colour and the style, hashed with HashUtil, so drawables that agree on all of them
	 * share a cache entry.
	 */
	private String buildCacheKey() {
		return HashUtil.hash((Object) new StringBuilder("border-")
				.append(getBounds().width())
				.append("-").append(getBounds().height())
				.append("-").append(this.widthValues)
				.append("-").append(this.radiusValues)
				.append("-").append(this.colorValues)
				.append("-").append(this.fillColor)
				.append("-").append(this.borderStyle)
				.toString());
	}

	@Override
	public final int getFillColor() {
		return this.fillColor;
	}

	public void setBorderWidth(float paramFloat) {
		setBorderWidthAt(0, paramFloat);
		setBorderWidthAt(1, paramFloat);
		setBorderWidthAt(2, paramFloat);
		setBorderWidthAt(3, paramFloat);
	}

	/**
	 * Arguments go to slots 0, 1, 3 and 2 in that order, the same order updateCornerRadii reads
	 * them.
	 */
	public void setCornerRadii2(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4) {
		setCornerRadiusAt(0, paramFloat1);
		setCornerRadiusAt(1, paramFloat2);
		setCornerRadiusAt(3, paramFloat3);
		setCornerRadiusAt(2, paramFloat4);
	}

	public void setBorderWidthAndColor(float paramFloat, int paramInt) {
		setBorderWidth(paramFloat);
		setBorderColor(paramInt);
	}

	@Override
	public final void setFillColor(int paramInt) {
		updateFillColor(paramInt);
	}

	/**
	 * Marks dirty only when setValue reports a change; the rebuild waits for the next draw or
	 * bounds change.
	 */
	public void setBorderWidthAt(int paramInt, float paramFloat) {
		if (this.widthValues.setValue(paramInt, Float.valueOf(paramFloat)))
			setDirty(true);
	}

	public void setBorderColorAt(int paramInt1, int paramInt2) {
		if (this.colorValues.setValue(paramInt1, Integer.valueOf(paramInt2)))
			setDirty(true);
	}

	/**
	 * Resolves radii against the given rectangle and returns a new array ordered top-left,
	 * top-right, bottom-right, bottom-left. This also overwrites the cornerRadii field.
	 */
	public float[] computeCornerRadii(Rect paramRect) {
		updateCornerRadii(paramRect);
		return new float[] { this.cornerRadii.topLeft, this.cornerRadii.topRight, this.cornerRadii.bottomRight, this.cornerRadii.bottomLeft };
	}

	public void setCornerRadius(float paramFloat) {
		setCornerRadii2(paramFloat, paramFloat, paramFloat, paramFloat);
	}

	public void setCornerRadiusAt(int paramInt, float paramFloat) {
		if (this.radiusValues.setValue(paramInt, Float.valueOf(paramFloat)))
			setDirty(true);
	}

	public float[] getBorderWidths() {
		Float localFloat = 0.0F;
		return new float[] { this.widthValues.getValue(0, localFloat).floatValue(),
				this.widthValues.getValue(1, localFloat).floatValue(),
				this.widthValues.getValue(2, localFloat).floatValue(),
				this.widthValues.getValue(3, localFloat).floatValue() };
	}

	public float[] getCornerRadii() {
		return computeCornerRadii(getBounds());
	}

	/**
	 * Unlike getCornerRadii, returns CornerRadii.toArray(), the form handed to
	 * GradientDrawable.setCornerRadii and Path.addRoundRect.
	 */
	public float[] getPathRadii() {
		updateCornerRadii(getBounds());
		return this.cornerRadii.toArray();
	}

	@Override
	public void draw(Canvas paramCanvas) {
		prepareDrawable();
		if (this.drawable != null) {
			this.drawable.draw(paramCanvas);
		}
	}

	/**
	 * Rebuilds only when bounds exist and something has changed; the flag is lowered first so each
	 * change triggers one rebuild.
	 */
	public void prepareDrawable() {
		if ((isBoundsSet()) && (isDirty())) {
			setDirty(false);
			refreshState();
			// Delegate choice: with a fill alpha of 0 and no border there is none, and a fill
			// alone gives a GradientDrawable. Uniform widths and colours give a stroked
			// GradientDrawable when the left colour's alpha equals opaqueAlpha and a LayerDrawable
			// otherwise. Everything else goes to renderBorder.
			boolean bool1 = ColorParser.alpha(this.fillColor) > 0;
			boolean bool2 = this.insets.hasBorder();
			if ((!bool1) && (!bool2)) {
				resetDrawable();
				return;
			}
			boolean bool3 = this.cornerRadii.hasRadius();
			if ((bool1) && (!bool2)) {
				applyGradient(bool3);
				return;
			}
			// From here on a border exists, so bool2 is reused to mean uniform widths.
			bool2 = (bool2) && (this.insets.isUniform());
			boolean bool4 = this.borderColors.isUniform();
			boolean bool5 = ColorParser.alpha(this.borderColors.left) == opaqueAlpha;
			// 边框宽度和颜色都统一时直接用GradientDrawable描边
			if ((bool2) && (bool4)) {
				if (bool5)
					applyStrokeGradient(bool3);
				else
					applyLayerDrawable(bool3);
				return;
			}
			// renderBorder gets the radii insetRadii derives from the four widths, used for the
			// punch-out, and the outer radii, used for the final clip.
			float[] arrayOfFloat = this.cornerRadii.toArray();
			renderBorder(this.cornerRadii.insetRadii(this.insets.left, this.insets.top, this.insets.right, this.insets.bottom), bool1, bool3, arrayOfFloat);
		}
	}

	public void setBorderColor(int paramInt) {
		setBorderColorAt(0, paramInt);
		setBorderColorAt(1, paramInt);
		setBorderColorAt(2, paramInt);
		setBorderColorAt(3, paramInt);
	}

	/**
	 * Does not raise the dirty flag; the style is read at the next rebuild.
	 */
	public void setBorderStyle(int paramInt) {
		this.borderStyle = paramInt;
	}

	protected final boolean isBoundsSet() {
		return this.boundsSet;
	}

	protected RectF getBoundsRectF() {
		return new RectF(copyBounds());
	}

	/**
	 * Marks dirty only when ColorEquality.same reports a difference.
	 */
	public void updateFillColor(int paramInt) {
		if (!ColorEquality.same(paramInt, this.fillColor)) {
			this.fillColor = paramInt;
			setDirty(true);
		}
	}

	@Override
	public int getAlpha() {
		if (this.drawable != null) {
			return this.drawable.getAlpha();
		}
		return ColorParser.alpha(this.fillColor);
	}

	@Override
	public int getOpacity() {
		if (this.drawable != null) {
			return this.drawable.getOpacity();
		}
		// -3 is PixelFormat.TRANSLUCENT, returned when there is no delegate.
		return -3;
	}

	/**
	 * Pushes this drawable's bounds to the delegate before invalidating, so a newly built delegate
	 * draws in the right area.
	 */
	@Override
	public void invalidateSelf() {
		if (this.drawable != null) {
			this.drawable.setBounds(getBounds());
		}
		super.invalidateSelf();
	}

	/**
	 * Records that bounds exist and forces a rebuild, since radii and the cache key depend on the
	 * bounds size.
	 */
	@Override
	protected void onBoundsChange(Rect paramRect) {
		markBoundsSet();
		setDirty(true);
		prepareDrawable();
		if (this.drawable != null) {
			this.drawable.setBounds(paramRect);
		}
	}

	/**
	 * With no delegate, the alpha is folded into fillColor without raising the dirty flag, and the
	 * new colour is used whenever the next rebuild happens.
	 */
	@Override
	public void setAlpha(int paramInt) {
		if (this.drawable != null) {
			this.drawable.setAlpha(paramInt);
		} else {
			this.fillColor = ColorParser.argb(paramInt,
					ColorParser.red(this.fillColor),
					ColorParser.green(this.fillColor),
					ColorParser.blue(this.fillColor));
		}
	}

	/**
	 * Filters go only to the current delegate; with no delegate the filter is dropped.
	 */
	@Override
	public void setColorFilter(ColorFilter paramColorFilter) {
		if (this.drawable != null)
			this.drawable.setColorFilter(paramColorFilter);
	}
}
