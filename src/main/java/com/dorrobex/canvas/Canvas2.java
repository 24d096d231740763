/*
 * Keeps an offscreen ARGB bitmap and a Canvas on it for other classes in this package to draw
 * into, and onDraw stretches that bitmap over the view. Both are null until initBitmap runs.
 * release stops the flush timer and recycles the bitmap, and initBitmap calls release first so the
 * old bitmap is freed before a new one replaces it.
 */
package com.dorrobex.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrobex.core.AppContext;

// The view of a <canvas>: a bitmap the script draws on, shown at the view's size.
public class Canvas2 extends View {
    private final AppContext appContext;
    /**
     * Boxed, so the width and height stay null until set.
     */
    private Float canvasWidth;
    private Float canvasHeight;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private CanvasFlushTimer flushTimer;

    Canvas2(AppContext appContext) {
        super(appContext.getContext());
        this.appContext = appContext;
    }

    AppContext getAppContext() {
        return appContext;
    }

    Float getCanvasWidth() {
        return canvasWidth;
    }

    Float getCanvasHeight() {
        return canvasHeight;
    }

    void setCanvasWidth(Float width) {
        this.canvasWidth = width;
    }

    void setCanvasHeight(Float height) {
        this.canvasHeight = height;
    }

    void setAutoFlush(boolean autoFlush) {
        // The timer is made on first use and kept, so later calls only start or stop that same
        // timer.
        if (flushTimer == null) {
            flushTimer = new CanvasFlushTimer(appContext, this);
        }
        if (autoFlush) {
            flushTimer.start();
        } else {
            flushTimer.stop();
        }
    }

    void initBitmap(int width, int height) {
        release();
        // Each side is raised to at least 1, because createBitmap throws on a zero or negative
        // width or height.
        bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    Canvas getBitmapCanvas() {
        return bitmapCanvas;
    }

    void release() {
        if (flushTimer != null) {
            flushTimer.stop();
        }
        if (bitmap != null) {
            bitmap.recycle();
            // Both references are cleared, so getBitmap and getBitmapCanvas return null once the
            // pixels are freed.
            bitmap = null;
            bitmapCanvas = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.save();
            // A 300x150 bitmap in a 600x300 view is drawn at scale 2; save and restore keep the
            // scale out of later drawing.
            canvas.scale(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.restore();
        }
    }
}
