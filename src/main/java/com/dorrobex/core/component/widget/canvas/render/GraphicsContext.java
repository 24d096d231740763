/*
 * Declares what a renderer reads and changes while it plays draw actions. This covers global
 * alpha, stroke and fill colours, line width and font, a save/restore transform stack, clipping,
 * clearing and filling rects, and drawing images. It also gives access to the Android Paint and
 * Canvas, the current path, the patterns and the named objects it draws with.
 */
package com.dorrobex.core.component.widget.canvas.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

// The 2D drawing state of a canvas that a renderer plays the script's draw actions on.
public interface GraphicsContext {
    void setGlobalAlpha(float alpha);

    void setStrokeColor(int color);

    int getStrokeColorWithAlpha();

    void setFillColor(int color);

    void setFontName(String name);

    String getFontName();

    int getFillColorWithAlpha();

    void scale2(float x, float y);

    void drawImage(Bitmap bitmap, float x, float y);

    void drawImage(Bitmap bitmap, Rect src, RectF dst);

    void setLineWidth(float width);

    float getLineWidth();

    void translate2(float x, float y);

    void rotate2(float angle);

    void save2();

    void restore2();

    /**
     * The six values come in the a b c d e f order that the Transform constructor maps into a
     * Matrix.
     */
    void transform(float a, float b, float c, float d, float e, float f);

    void setTransform(float a, float b, float c, float d, float e, float f);

    void clearRect(float x, float y, float width, float height);

    void close();

    void fillRect(float x, float y, float width, float height);

    PathRenderer getRenderer();

    Paint getPaint();

    CanvasObject getObject(String name);

    Canvas getCanvas();

    Transform getTransform();

    void invalidate();

    void initRenderer();

    void draw();

    ShaderCache getPattern();

    void clip();
}
