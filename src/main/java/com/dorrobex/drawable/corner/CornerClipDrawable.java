/*
 * Draws the border background from BorderDrawable, then one child drawable that is sized, placed
 * and clipped inside it. Size and gravity settings, each a BackgroundLayer, become a content size
 * in measureContent, an offset in resolveOffsetX/Y and a Gravity value in updateBorderWidths.
 * updateCornerRadii combines these into the child's bounds and rebuilds the rounded clip path when
 * the bounds, the child or the gravity change. A child that is a CornerRadiusDrawable instead
 * receives the radii and the full bounds and is not positioned. Alpha, color filter and
 * Drawable.Callback calls are passed through, so the child acts as part of this drawable.
 */
package com.dorrobex.drawable.corner;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.dorrobex.core.component.drawable.DrawableUtil;
import com.dorrobex.core.util.BackgroundLayer;
import com.dorrobex.core.util.DensityUtil;
import com.evdavex.core.view.LayoutDirectionUtil;

public class CornerClipDrawable extends BorderDrawable implements Drawable.Callback {
    /**
     * Area the child is placed in: the bounds with the resolved x/y offsets taken off the left and
     * top edges. It is allocated on the first layout and reused after that.
     */
    private Rect contentBounds;
    private BackgroundLayer width = null;
    private BackgroundLayer height = null;
    private BackgroundLayer gravityX = null;
    private BackgroundLayer gravityY = null;
    private Shader.TileMode tileModeX = null;
    private Shader.TileMode tileModeY = null;
    /**
     * Becomes true once setTileMode has been called; from then on updateCornerRadii no longer
     * passes corner radii to the child through DrawableUtil.applyCornerRadii.
     */
    private boolean tileModeSet;

    private Drawable drawable2;
    /**
     * Reused rounded clip. It stays null until a child that is not a CornerRadiusDrawable has been
     * laid out.
     */
    private Path clipPath;

    public CornerClipDrawable() {
        super();
    }

    public CornerClipDrawable(int color) {
        super(color);
    }

    private void setWidth(final BackgroundLayer w){
        width = w;
    }

    private void setHeight(final BackgroundLayer h){
        height = h;
    }

    /**
     * Fills in any axis the gravity leaves open: FILL when the measured size is negative (no
     * intrinsic size), otherwise START or TOP. It also forces FILL when both the measured and the
     * intrinsic size are negative, so Gravity.apply stretches the child across contentBounds.
     */
    private static int computeGravity(int gravity, int dx, int dy, int iw, int ih) {
        if (!Gravity.isHorizontal(gravity)) {
            if (dx < 0) {
                gravity |= Gravity.FILL_HORIZONTAL;
            } else {
                gravity |= Gravity.START;
            }
        }
        if (!Gravity.isVertical(gravity)) {
            if (dy < 0) {
                gravity |= Gravity.FILL_VERTICAL;
            } else {
                gravity |= Gravity.TOP;
            }
        }
        if (dx < 0 && iw < 0) {
            gravity |= Gravity.FILL_HORIZONTAL;
        }
        if (dy < 0 && ih < 0) {
            gravity |= Gravity.FILL_VERTICAL;
        }
        return gravity;
    }

    // Mode -16 scales the content to fit inside the bounds, -15 scales it to cover them;
    // any other mode keeps the intrinsic size.
    private int[] fitSize(int mode, Rect bounds) {
        // Example: intrinsic 200x100 in 100x100 bounds gives scaleW 0.5 and scaleH 1, so mode -16
        // returns 100x50 and mode -15 returns 200x100. Mode -2, used when no size is set, keeps
        // the intrinsic size, including -1 for a child without one.
        int w = drawable2.getIntrinsicWidth();
        int h = drawable2.getIntrinsicHeight();
        float scaleW = (float)bounds.width() / w;
        float scaleH = (float)bounds.height() / h;
        float scale = 1.0F;
        if (mode == -16) {
            scale = scaleW> scaleH ? scaleH: scaleW;
        } else if (mode == -15) {
            scale = scaleW> scaleH ? scaleW: scaleH;
        }
        return new int[]{ Math.round(w * scale), Math.round(h * scale)
        };
    }

    // Value types: 1 is an absolute size in dp, 2 a keyword value, 3 a percentage.
    private int resolveOffsetX(int bw, int w) {
        // A keyword (type 2) yields no offset because updateBorderWidths turns it into gravity. A
        // percentage spreads the leftover space: bw 300, w 100 and 0.5 give round(200 * 0.5) =
        // 100.
        if (gravityX == null) return 0;
        if (2 == gravityX.getType()) {
            return 0;
        } else if (1 == gravityX.getType()) {
            return DensityUtil.dpToPx(gravityX.intValue());
        } else if (3 == gravityX.getType()) {
            return Math.round((bw - w) * gravityX.floatValue());
        }
        return 0;
    }

    /**
     * Same rules as resolveOffsetX, on the vertical axis.
     */
    private int resolveOffsetY(int bh, int h) {
        if (gravityY == null) return 0;
        if (2 == gravityY.getType()) {
            return 0;
        } else if (1 == gravityY.getType()) {
            return DensityUtil.dpToPx(gravityY.intValue());
        } else if (3 == gravityY.getType()) {
            return Math.round((bh - h) * gravityY.floatValue());
        }
        return 0;
    }

    private int[] measureContent(Rect bounds) {
        // A keyword size on either axis takes precedence and goes to fitSize as its mode, with
        // width checked first.
        final BackgroundLayer wrap = refreshState();
        if (wrap != null) {
            return fitSize(wrap.intValue(), bounds);
        }
        if (width == null && height == null) {
            return fitSize(-2, bounds);
        }
        int w = drawable2.getIntrinsicWidth();
        int h = drawable2.getIntrinsicHeight();
        if (width != null) {
            if (1 == width.getType()) {
                w = DensityUtil.dpToPx(width.intValue());
            } else if (3 == width.getType()) {
                w = Math.round(width.floatValue() * bounds.width());
            }
            // Only the width is given, so the height keeps the child's aspect ratio: intrinsic
            // 200x100 with a width of 50% of 400 gives w 200 and h 100.
            if (height == null) {
                h = Math.round(drawable2.getIntrinsicHeight() * ((float)w / drawable2.getIntrinsicWidth()));
            }
        }
        if (height != null) {
            if (1 == height.getType()) {
                h = DensityUtil.dpToPx(height.intValue());
            } else if (3 == height.getType()) {
                h = Math.round(height.floatValue() * bounds.height());
            }
            if (width == null) {
                w = Math.round(drawable2.getIntrinsicWidth() * ((float)h / drawable2.getIntrinsicHeight()));
            }
        }
        return new int[]{w, h};
    }


    /**
     * Builds the Gravity for the child from keyword gravity values. A non-keyword gravityX leaves
     * LEFT, and a non-keyword gravityY leaves TOP, because those axes are instead shifted by the
     * offsets in contentBounds.
     */
    private int updateBorderWidths() {
        if (gravityX == null && gravityY == null) {
            return Gravity.TOP | Gravity.LEFT;
        }
        int gravity = Gravity.LEFT;
        if (gravityX != null && 2 == gravityX.getType()) {
            gravity = gravityX.intValue();
        }
        if (gravityY == null) {
            gravity |= Gravity.CENTER;
        } else {
            if (2 == gravityY.getType()) {
                gravity |= gravityY.intValue();
            } else {
                gravity |= Gravity.TOP;
            }
        }
        return gravity;
    }

    /**
     * Returns the size layer holding a keyword value, which measureContent treats as a fit mode,
     * or null if neither axis has one.
     */
    private BackgroundLayer refreshState() {
        if (width != null && 2 == width.getType()) {
            return width;
        } else if (height != null && 2 == height.getType()) {
            return height;
        }
        return null;
    }

    /**
     * Applies to the current child right away and is applied again to any later child in
     * setDrawable. It does not lay out the child again or invalidate this drawable.
     */
    public final CornerClipDrawable setTileMode(Shader.TileMode x, Shader.TileMode y) {
        tileModeX = x;
        tileModeY = y;
        if (drawable2 != null) {
            DrawableUtil.applyTileMode(drawable2, x, y);
        }
        tileModeSet = true;
        return this;
    }

    public CornerClipDrawable setDrawable(Drawable d) {
        // Detaching the old child stops its invalidations and schedules from reaching this
        // drawable's host.
        if (drawable2 != null) {
            drawable2.setCallback(null);
        }
        drawable2 = d;
        if (d != null) {
            d.setCallback(this);
            // Applies the stored tile modes, which may still be null if setTileMode was never
            // called.
            DrawableUtil.applyTileMode(drawable2, tileModeX, tileModeY);
        }
        updateCornerRadii(getBounds());
        invalidateSelf();
        return this;
    }

    /**
     * Stores the size without laying out again. It takes effect the next time updateCornerRadii
     * runs, for example on a bounds change, setGravity or setDrawable.
     */
    public final CornerClipDrawable setSize(final BackgroundLayer w, final BackgroundLayer h){
        setWidth(w);
        setHeight(h);
        return this;
    }

    public final CornerClipDrawable setGravity(BackgroundLayer gx, BackgroundLayer gy){
        this.gravityX = gx;
        this.gravityY = gy;
        updateCornerRadii(this.getBounds());
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (null != drawable2) {
            // save/restore keeps the clip from spreading to later drawing on the same canvas.
            canvas.save();
            if (clipPath != null) {
                canvas.clipPath(clipPath);
            }
            drawable2.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getAlpha() {
        final int alpha = super.getAlpha();
        // With no child this returns the drawable's own alpha, since 0 never wins the max.
        final int drawableAlpha = drawable2 != null? drawable2.getAlpha(): 0;
        return Math.max(alpha, drawableAlpha);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // The Callback methods pass this drawable to the host instead of the child, so the host
        // invalidates and schedules the drawable it actually holds.
        Callback cb = getCallback();
        if (cb != null) {
            cb.invalidateDrawable(this);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Each bounds change lays out the child again and rebuilds the clip.
        updateCornerRadii(bounds);
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        Callback cb = getCallback();
        if (cb != null) {
            cb.scheduleDrawable(this, runnable, when);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        if (drawable2 != null) {
            drawable2.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
        if (drawable2 != null) {
            drawable2.setColorFilter(cf);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        Callback cb = getCallback();
        if (cb != null) {
            cb.unscheduleDrawable(this, runnable);
        }
    }

    private Path buildClipPath(Rect bounds) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        // rewind clears the previous shape but keeps the Path for reuse across layouts.
        clipPath.rewind();
        // The border widths are read as left, top, right and bottom, in that order, to inset the
        // clip rectangle from the bounds.
        float[] outterRadii = getBorderWidths();
        RectF rect = new RectF(bounds.left + outterRadii[0],
                bounds.top + outterRadii[1],
                bounds.right - outterRadii[2],
                bounds.bottom - outterRadii[3]);
        float[] borderRadii = new float[8];
        final float[] cornerRadii = getCornerRadii();
        for (int i = 0; i < cornerRadii.length; i++) {
            float cr = cornerRadii[i];
            // A corner radius at least as large as its border width is reduced by that width:
            // radius 10 with border 4 gives 6, and radius 3 with border 4 stays 3. Each radius
            // fills both the x and y slots of the 8-value array that addRoundRect expects.
            cr = (cr < outterRadii[i]) ? cr: cr - outterRadii[i];
            borderRadii[i*2 + 1] = cr;
            borderRadii[i*2] = cr;
        }
        clipPath.addRoundRect(rect, borderRadii, Path.Direction.CW);
        clipPath.close();
        return clipPath;
    }

    private void updateCornerRadii(Rect bounds) {
        // Nothing is laid out until a child exists and this drawable has bounds.
        if (drawable2 == null || !isBoundsSet()) return;

        // A CornerRadiusDrawable rounds itself, so it gets the path radii, a transparent stroke as
        // wide as the first border width, and the full bounds, without a clip path.
        if (drawable2 instanceof CornerRadiusDrawable) {
            ((CornerRadiusDrawable) drawable2).setCornerRadii(getPathRadii());
            ((CornerRadiusDrawable) drawable2).setStroke(Math.round(getBorderWidths()[0]), Color.TRANSPARENT);
            drawable2.setBounds(bounds);
        } else {
            if (!tileModeSet) {
                DrawableUtil.applyCornerRadii(drawable2, getCornerRadii());
            }
            if (contentBounds == null) {
                contentBounds = new Rect();
            }
            final int[] contentSize = measureContent(bounds);
            final int w = contentSize[0];
            final int h = contentSize[1];
            final int clipX = resolveOffsetX(bounds.width(), w);
            final int clipY = resolveOffsetY(bounds.height(), h);
            int drawableWidth = drawable2.getIntrinsicWidth();
            int drawableHeight = drawable2.getIntrinsicHeight();
            final Rect outBounds = new Rect();
            final int layoutDirection = LayoutDirectionUtil.getLayoutDirection(this);
            // Example: bounds 0,0,400,200, child 100x50, gravityX 50% and gravityY null. This
            // gives clipX = round(300 * 0.5) = 150 and contentBounds 150,0,400,200. The gravity is
            // LEFT|CENTER, so Gravity.apply returns 150,75,250,125.
            contentBounds.set(bounds.left + clipX, bounds.top + clipY, bounds.right, bounds.bottom);
            int gravity = updateBorderWidths();
            // A negative measured size is replaced by the intrinsic size, and the layout direction
            // lets START/END gravity follow RTL layouts.
            Gravity.apply(computeGravity(gravity, w, h, drawableWidth, drawableHeight),
                    w < 0? drawableWidth: w,
                    h < 0? drawableHeight: h,
                    contentBounds, outBounds, layoutDirection);
            drawable2.setBounds(outBounds);

            // The clip follows the full bounds, not outBounds, so the child is cut only at the
            // inner edge of the border.
            buildClipPath(bounds);
        }
    }
}
