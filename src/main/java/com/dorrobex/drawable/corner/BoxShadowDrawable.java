/*
 * Paints a box shadow around the rounded-corner fill that the parent CornerClipDrawable draws. The
 * shadow setters store offset, blur, spread and color, and create the shared Paint, Path and
 * shadow RectF lazily through initPaint. Once that paint exists, hasShadow is true. On draw the
 * parent paints first, then the shadow is drawn. On API 28 and below it is rendered into a bitmap
 * cached under a hash of size and shadow parameters; above that it goes straight to the canvas.
 * drawShadow takes the path from getPath, clips the shape out and blurs either with a shadow layer
 * or with a mask filter, depending on the API level.
 */
package com.dorrobex.drawable.corner;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.dorrobex.core.util.ColorParser;
import com.evdavex.common.io.HashUtil;
import com.evdavex.log.Logger;

public class BoxShadowDrawable extends CornerClipDrawable{

    private float offsetX;
    private float offsetY;
    private float blurRadius;
    private float spreadRadius;
    private int shadowColor;
    /**
     * Created in initPaint along with the paint and path. getBoundsRectF overwrites and returns
     * this same object on every call, so a caller must not keep it.
     */
    private RectF shadowRect;

    /**
     * Null until initPaint runs. Once paint2 exists, hasShadow stays true even if the offsets
     * later return to zero.
     */
    private Path path2;
    private Paint paint2;
    
    public BoxShadowDrawable(int backgroundColor) {
    	super(backgroundColor);
    }
    
    public BoxShadowDrawable() {
    	super();
    }
    
    /**
     * On API 21 and up this returns the subclass that also reports a rounded outline to the view.
     */
    public static BoxShadowDrawable createWithRadius(int color) {
    	if(android.os.Build.VERSION.SDK_INT >= 21) {
    		return new OutlineShadowDrawable(color);
    	}
    	return new BoxShadowDrawable(color);
    }
    
    public static BoxShadowDrawable create() {
    	if(android.os.Build.VERSION.SDK_INT >= 21) {
    		return new OutlineShadowDrawable();
    	}
    	return new BoxShadowDrawable();
    }
    
    /**
     * getPath rebuilds path2 on each call, so the offset applied here does not pile up from one
     * draw to the next. save and restore undo the clip afterwards.
     */
    private void drawShadow(Canvas canvas) {
    	if(!hasShadow()) return;
    	canvas.save();
    	int shadowColor = getShadowColor();
    	float offsetX = getOffsetX();
    	float offsetY = getOffsetY();
    	float shadowRadius = getMaxRadius();
    	Paint paint2 = getPaint();
    	Path path2 = getPath();
    	paint2.setColor(shadowColor);
    	// Clip away the shape itself so only the shadow outside of it is painted
    	if(android.os.Build.VERSION.SDK_INT < 26) {
    		// The path becomes the clip, then REVERSE_DIFFERENCE with the shadow rect keeps that
    		// rect minus the shape.
    		canvas.clipPath(path2, Region.Op.REPLACE);
    		canvas.clipRect(getBoundsRectF(), Region.Op.REVERSE_DIFFERENCE);
    		if(shadowRadius > 0.0f) {
    			// With blur, the shadow layer paints a blurred copy at the offset while the path
    			// itself stays put and is clipped away. Without blur, the path is moved instead.
    			paint2.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
    		} else {
    			path2.offset(offsetX, offsetY);
    		}
    	} else {
    		// DIFFERENCE removes the shape from the clip directly. The path is then moved by the
    		// offset and drawn, blurred by a mask filter when the radius is above zero.
    		canvas.clipPath(path2, Region.Op.DIFFERENCE);
    		if(shadowRadius > 0.0f) {
    			paint2.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
    		}
    		path2.offset(offsetX, offsetY);
    	}
    	canvas.drawPath(path2, paint2);
    	canvas.restore();
    }

	// Renders the shadow into a bitmap cached by its parameters and draws that bitmap
	private void drawShadowBitmap(Canvas canvas) {
    	if(!hasShadow()) return;
    	Rect rect = getBounds();
    	float blurRadius = getBlurRadius();
    	// The bitmap starts blurRadius above and to the left of the bounds. For example, left 10
    	// with a max radius of 3 gives a blur of about 4, so x is about 6.
    	float x = rect.left - blurRadius;
    	float y = rect.top - blurRadius;
    	String key = getCacheKey();
    	// The key covers size and every shadow field, so a cache hit skips all rendering, and any
    	// change to those values produces a new bitmap.
    	Bitmap bitmap = getCachedBitmap(key);
    	if(bitmap != null) {
    		canvas.drawBitmap(bitmap, x, y, null);
    		return;
    	}
    	RectF rectf = getBoundsRectF();
    	try {
    		// The size comes from getBoundsRectF. For example, 100x50 with offset 4,4 and blur 8
    		// gives 124x74. If createBitmap fails, nothing is cached, so the next draw tries
    		// again.
    		bitmap = Bitmap.createBitmap(Math.round(rectf.width()), Math.round(rectf.height()), Bitmap.Config.ARGB_8888);
    		cacheBitmap(key, bitmap);
		} catch (Exception e) {
			Logger.e("Create shadow layer OOM.");
			return;
		}
    	Canvas layerCanvas = new Canvas(bitmap);
    	// The canvas is translated by -x,-y and the bitmap is later drawn at x,y. The two cancel,
    	// so the shadow lands where a direct drawShadow would put it.
    	layerCanvas.translate(-x, -y);
    	drawShadow(layerCanvas);
    	layerCanvas.translate(x, y);
    	canvas.drawBitmap(bitmap, x, y, null);
    }
    
    private void initPaint() {
    	// Paint, path and rect are created together on first need; later calls do nothing.
    	if(paint2 == null) {
    		paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    		paint2.setAntiAlias(true);
    		paint2.setDither(true);
    		path2 = new Path();
    		shadowRect = new RectF();
    	}
    }
    
    // How far the shadow reaches beyond the bounds, capped by the configured limit
    private final float getBlurRadius() {
    	// Below the limit, the larger of blur and spread is scaled by 1.3333, so 6 becomes about
    	// 8. Above the limit, the result is half the limit.
    	float radius = getMaxRadius();
    	if(radius > com.dorrobex.core.script.Config.maxShadowRadius) {
    		radius = com.dorrobex.core.script.Config.maxShadowRadius/2;
    	} else {
    		radius = radius * 1.3333f;
    	}
    	return radius;
    }

    
    private final String getCacheKey() {
    	// Joins width, height, offsets, blur, spread and color, then hashes the string. It reads
    	// the fields directly, not the getters.
    	return HashUtil.hash((Object)(
    			new StringBuilder("shadow-")
    			.append(getBounds().width()).append("-")
    			.append(getBounds().height()).append("-")
    			.append(offsetX).append("-")
    			.append(offsetY).append("-")
    			.append(blurRadius).append("-")
    			.append(spreadRadius).append("-")
    			.append(shadowColor)
    			.toString()));
    }
    
    
    public final void setOffset(float x, float y) {
    	// An unchanged offset returns early. A zero offset does not create the paint; a non-zero
    	// one does, and so turns hasShadow on.
    	if(offsetX == x && offsetY == y) return;
    	offsetX = x;
    	offsetY = y;
    	if(x != 0.0f || y != 0.0f) {
    		initPaint();
    	}
    }

    public final void setShadow(float x, float y, float r, int color) {
        setOffset(x, y);
    	// A negative r is ignored by setBlurRadius and keeps the previous blur.
    	setBlurRadius(r);
    	setShadowColor(color);
    }
    
    public final void setBlurRadius(float radius) {
    	if(radius < 0) return;
    	if(blurRadius == radius) return;
    	blurRadius = radius;
    	initPaint();
    }
    
    
    public final void setShadowColor(int color) {
    	// Color alone never creates the paint, so a color with no offset, blur or spread draws
    	// nothing.
    	if(shadowColor == color) return;
    	this.shadowColor = color;
    }
    
    
    public final void setSpread(float radius) {
    	// Negative spread is accepted. Spread affects drawing only through getMaxRadius and the
    	// cache key.
    	if(spreadRadius == radius) return;
    	spreadRadius = radius;
    	initPaint();
    }
    
    
    @Override
    public void draw(Canvas canvas) {
    	// The fill is painted first. The shadow clip then leaves the shape itself uncovered.
    	super.draw(canvas);
    	// Up to API 28 the shadow comes from a cached bitmap
    	if(android.os.Build.VERSION.SDK_INT <= 28) {
        	drawShadowBitmap(canvas);
    	} else {
        	drawShadow(canvas);
    	}
    }

    @Override
    protected RectF getBoundsRectF() {
        // Works in local coordinates, widened on every side by offset plus blur. For example,
        // 100x50 with offset 4,2 and blur 8 gives left -12, top -10, right 112, bottom 60. A
        // negative offset narrows both sides.
        Rect r = getBounds();
        float shadowRadius = getBlurRadius();
        float offsetX = getOffsetX();
        float offsetY = getOffsetY();
        shadowRect.left = -offsetX-shadowRadius;
        shadowRect.top = -offsetY-shadowRadius;
        shadowRect.right = r.width()+offsetX+shadowRadius;
        shadowRect.bottom = r.height()+offsetY+shadowRadius;
        return shadowRect;
    }

    public final float getOffsetX() {
    	return offsetX;
    }

    public final float getOffsetY() {
    	return offsetY;
    }

	public final int getShadowColor() {
		return shadowColor;
	}

	final Paint getPaint() {
		return paint2;
	}
	
	final Path getPath() {
        // Radii arrive as top-left, top-right, bottom-right, bottom-left. The path spans (0,0) to
        // width,height.
        Rect r = getBounds();
    	int width = r.width();
    	int height = r.height();
        float[] radii = getCornerRadii();
        float topLeftRadius = radii[0];
        float topRightRadius = radii[1];
        float bottomRightRadius = radii[2];
        float bottomLeftRadius = radii[3];

        float widthF = width;
        float heightF = height;

        // Scale all radii down when two corners of one side would overlap
        if(topLeftRadius + topRightRadius > widthF) {
            // Scaling all four radii keeps their proportions. For example, width 100 with top-left
            // 80 and top-right 40 gives a factor of about 0.833, so those radii become about 66.7
            // and 33.3.
            float radius = (widthF / (topLeftRadius + topRightRadius));
            topLeftRadius *= radius;
            topRightRadius *= radius;
            bottomLeftRadius *= radius;
            bottomRightRadius *= radius;
        }
        if(topRightRadius + bottomRightRadius > heightF) {
            float radius = (heightF / (topRightRadius + bottomRightRadius));
            topLeftRadius *= radius;
            topRightRadius *= radius;
            bottomLeftRadius *= radius;
            bottomRightRadius *= radius;
        }
        if(bottomLeftRadius + bottomRightRadius > widthF) {
            float radius = (widthF / (bottomLeftRadius + bottomRightRadius));
            topLeftRadius *= radius;
            topRightRadius *= radius;
            bottomLeftRadius *= radius;
            bottomRightRadius *= radius;
        }
        if(topLeftRadius + bottomLeftRadius > heightF) {
            float radius = (heightF / (topLeftRadius + bottomLeftRadius));
            topLeftRadius *= radius;
            topRightRadius *= radius;
            bottomLeftRadius *= radius;
            bottomRightRadius *= radius;
        }

        // rewind drops the previous shape, including any offset added by drawShadow.
        path2.rewind();
        float topLeftDiameter = topLeftRadius * 2;
        float topRightDiameter = topRightRadius * 2;
        float bottomRightDiameter = bottomRightRadius * 2;
        float bottomLeftDiameter = bottomLeftRadius * 2;
        // Each arc sweeps 90 degrees clockwise inside its corner's square. With forceMoveTo false,
        // the arcs are joined by straight edges.
        path2.arcTo(0, 0,topLeftDiameter, topLeftDiameter, 180, 90, false);
        path2.arcTo(width-topRightDiameter, 0,width, topRightDiameter, -90, 90, false);
        path2.arcTo(width-bottomRightDiameter, height-bottomRightDiameter,width, height, 0, 90, false);
        path2.arcTo(0, height-bottomLeftDiameter, bottomLeftDiameter, height, 90, 90, false);
        path2.close();
    	return path2;
    }

	
    protected final boolean shouldDraw() {
        // Used by the outline subclass: it needs both a visible fill and a shadow.
        return hasBackground() && hasShadow();
    }

    protected final boolean hasBackground() {
    	// A fully transparent fill counts as no background.
    	return 0 != ColorParser.alpha(getFillColor());
    }

    protected final boolean hasShadow() {
    	return paint2 != null || 0 != offsetX || 0 != offsetY || 0 != getMaxRadius();
    }

    protected final float getMaxRadius() {
    	// The larger of blur and spread. It sets both the blur strength and the reach computed in
    	// getBlurRadius.
    	return Math.max(blurRadius, spreadRadius);
    }

    @Override
    public String toString() {
    	// Produces something like "shadow-box@123[true]", where the bracket shows hasBackground.
    	return new StringBuilder(hasShadow() ? "shadow-box" : "background").append("@").append(hashCode()).append("[").append(hasBackground()).append("]").toString();
    }
}
