/*
 * Keeps the drawing state for one Canvas2 view and applies drawing calls to that view's bitmap
 * canvas. init must run before anything else, because it creates the paint, the saved-state stack,
 * the object map and the path renderer, and then asks the view to set up its bitmap. translate2,
 * rotate2 and scale2 go straight to the Android canvas, while transform and setTransform replace
 * the matrix that the path renderer holds. save2 and restore2 pair a canvas save or restore with a
 * push or pop of colours, line width, alpha, font and paint. draw renders the accumulated path.
 */
package com.dorrobex.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;

import com.dorrobex.core.component.widget.canvas.util.FontUtils;
import com.dorrobex.core.component.widget.canvas.render.CanvasObject;
import com.dorrobex.core.component.widget.canvas.render.GraphicsContext;
import com.dorrobex.core.component.widget.canvas.render.PathRenderer;
import com.dorrobex.core.component.widget.canvas.render.ShaderCache;
import com.dorrobex.core.component.widget.canvas.render.Transform;
import com.dorrobex.core.graphics.ColorUtils;

import java.util.HashMap;
import java.util.LinkedList;

 final class GraphicalContext2D implements GraphicsContext {
     private  Transform transform;
     /**
      * Saved snapshots, with the most recent last; save2 appends and restore2 removes from the
      * same end.
      */
     private LinkedList<SavedState> stateStack;
     private DefaultPathRenderer pathRenderer;
     private int fillColor = Color.BLACK;
     private ShaderCache patternCache;
     private int strokeColor = Color.BLACK;
     private float lineWidth = 1.0F, globalAlpha = 1.0F;
     private HashMap<String, CanvasObject> objects;
     private Paint paint;
     private String fontName;
     /**
      * The target view; its bitmap canvas is fetched on each call rather than cached, so a
      * recreated bitmap is picked up.
      */
     private final Canvas2 view;

     public GraphicalContext2D(Canvas2 canvas) {
         this.view = canvas;
     }

     /**
      * Swaps the shared paint's size and typeface for the measurement and then puts the previous
      * ones back, so measuring text in another font leaves the drawing paint as it was.
      */
     public float measureText(String str, FontUtils fontUtils) {
       float textSize = paint.getTextSize();
       Typeface typeface = paint.getTypeface();
       paint.setTextSize(fontUtils.getSize());
       paint.setTypeface(fontUtils.getTypeface());
       float width = paint.measureText(str);
       paint.setTextSize(textSize);
       paint.setTypeface(typeface);
       return width;
     }

     /**
      * Keeps the held transform and the renderer's transform pointing at the same object.
      */
     private final void applyTransform(Transform transform2) {
       this.transform = transform2;
       pathRenderer.setTransform(transform);
     }


     @Override
     public final void setGlobalAlpha(float alpha) {
       this.globalAlpha = alpha;
     }

     @Override
     public final void setStrokeColor(int color) {
       this.strokeColor = color;
     }

     @Override
     public final int getStrokeColorWithAlpha() {
       // Scales the colour's own alpha by the global alpha, e.g. alpha 255 with globalAlpha 0.5
       // gives round(127.5) = 128.
       int strokeAlpha = Math.round((float) Color.alpha(strokeColor) * globalAlpha);
       return ColorUtils.withAlpha(strokeColor, strokeAlpha);
     }

     @Override
     public final void setFillColor(int color) {
       this.fillColor = color;
     }

     @Override
     public final void setFontName(String str) {
         this.fontName = str;
     }

     @Override
     public final int getFillColorWithAlpha() {
       int fillAlpha = Math.round((float) Color.alpha(fillColor) * globalAlpha);
       return ColorUtils.withAlpha(fillColor, fillAlpha);
     }

     @Override
     public final void scale2(float f2, float f3) {
       Canvas canvas = getCanvas();
       canvas.scale(f2, f3);
     }


     @Override
     public final void drawImage(Bitmap bitmap, float f2, float f3) {

       Canvas canvas = this.getCanvas();
       if (canvas != null) {
         canvas.drawBitmap(bitmap, f2, f3, this.getPaint());
       }

     }

     @Override
     public final void drawImage(Bitmap bitmap, Rect rect, RectF rectF) {

       Canvas canvas = this.getCanvas();
       if (canvas != null) {
         canvas.drawBitmap(bitmap, rect, rectF, this.getPaint());
       }

     }

     @Override
     public final void setLineWidth(float width) {
       this.lineWidth = width;
     }


     @Override
     public final float getLineWidth() {
       return lineWidth;
     }

     @Override
     public final void translate2(float f2, float f3) {
       Canvas canvas = this.getCanvas();
       canvas.translate(f2, f3);
     }

     @Override
     public final void rotate2(float f2) {
       Canvas canvas = this.getCanvas();
       canvas.rotate(f2);
     }

     @Override
     public final void save2() {

       Canvas canvas = this.getCanvas();
       canvas.save();

       SavedState state = new SavedState();
       state.paint = this.paint;
       state.fillColor = this.fillColor;
       state.strokeColor = this.strokeColor;
       state.lineWidth = this.lineWidth;
       state.globalAlpha = this.globalAlpha;
       state.fontName = this.fontName;
       this.stateStack.addLast(state);
       this.paint = new Paint(this.paint);

     }

     @Override
     public final void restore2() {
       // Any failure is rethrown as IllegalStateException, including removeLast on an empty stack.
       // The canvas restore runs first, so it has already happened when the pop fails.
       try {
         Canvas canvas = this.getCanvas();
         canvas.restore();
         SavedState state = (SavedState) this.stateStack.removeLast();
         this.paint = state.paint;
         this.fillColor = state.fillColor;
         this.strokeColor = state.strokeColor;
         this.globalAlpha = state.globalAlpha;
         this.lineWidth = state.lineWidth;
         this.fontName = state.fontName;
       } catch (Exception ex) {
         throw new IllegalStateException("Can not restore canvas state. There are no stored states in the GraphicalContext2D", ex);
       }

     }

     @Override
     public final void transform(float f2, float f3, float f4, float f5, float f6, float f7) {
       // Combines the new matrix with the current one rather than replacing it, unlike
       // setTransform.
       Transform transform = new Transform(f2,f3,f4,f5,f6,f7);
       applyTransform(Transform.concat(this.transform, transform));
     }

     @Override
     public final void setTransform(float f2, float f3, float f4, float f5, float f6, float f7) {
       applyTransform(new Transform(f2,f3,f4,f5,f6,f7));
     }


     @Override
     public final void clearRect(float x, float y, float width, float height) {
       Canvas canvas = this.getCanvas();
       // The current clip is kept so that only the given rectangle is cleared and the earlier clip
       // is applied again afterwards.
       Rect clip = canvas.getClipBounds();
       // Region.Op.REPLACE is only used below API 26; from 26 on, the overloads without an op are
       // called.
       if(Build.VERSION.SDK_INT<26){
         canvas.clipRect(x,y,x+width,y+height, Region.Op.REPLACE);
         // CLEAR mode zeroes every pixel inside the clip, alpha included, whatever colour is
         // passed.
         canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
         canvas.clipRect(clip, Region.Op.REPLACE);//恢复刚刚用掉的删除区域
       }else {//Android O 版本之后
         canvas.clipRect(x,y,x+width,y+height);
         canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
         canvas.clipRect(clip);
       }
     }

    @Override
    public final void close() {
      pathRenderer.close();
    }

     @Override
     public final void fillRect(float x, float y, float width, float height) {
       Canvas canvas = this.getCanvas();
       if (canvas != null) {
         canvas.drawRect(x, y, width, height, this.getPaint());
       }
     }

     /**
      * Order matters: resetTransform runs before initRenderer because the renderer is built with
      * the current transform.
      */
     public final void init(int width, int height) {
       paint = new Paint(Paint.ANTI_ALIAS_FLAG);
       paint.setAntiAlias(true);
       paint.setTextSize(10.5F);
       paint.setTypeface(FontUtils.DEFAULT_TYPEFACE);
       stateStack = new LinkedList<>();
       objects = new HashMap<>();
       resetTransform();
       initRenderer();
       view.initBitmap(width, height);
     }

     @Override
     public final PathRenderer getRenderer() {
       return pathRenderer;
     }

     @Override
     public final Paint getPaint() {
       return paint;
     }


     public final void resetTransform() {
       transform = new Transform();
     }

     /**
      * Only the objects and saved states are dropped; the paint, the transform and any canvas
      * saves stay as they are.
      */
     public final void reset() {
       objects.clear();
       stateStack.clear();
     }

     @Override
     public final CanvasObject getObject(String name) {
       CanvasObject canvasObject = objects.get(name);
       // Only names that start with "obj-" are created on demand and then remembered; any other
       // unknown name yields null.
       if (name != null && name.startsWith("obj-") && canvasObject == null) {
         canvasObject = new CanvasObjectImpl(this.view.getAppContext());
         objects.put(name, canvasObject);
       }
         return canvasObject;
     }

     @Override
     public final Canvas getCanvas() {
       return view.getBitmapCanvas();
     }

     public final Canvas2 getView() {
       return view;
     }

     @Override
     public final Transform getTransform() {
       return this.transform;
     }


     @Override
     public final void invalidate() {
       view.invalidate();
     }

     @Override
     public final void initRenderer() {
       pathRenderer = new DefaultPathRenderer(transform);
     }

     /**
      * Does nothing when the view has no bitmap canvas yet. Otherwise it resets the held transform
      * to identity, renders the path, and then clears any shader, so a pattern used for this path
      * does not carry over into later fills.
      */
     @Override
     public final void draw() {
       Canvas canvas = view.getBitmapCanvas();
       if (canvas != null) {
         resetTransform();
         pathRenderer.draw(canvas, paint);
         if (paint.getShader() != null) {
           paint.setShader(null);
         }
       }
     }

     @Override
     public final String getFontName() {
      return fontName;
     }

    @Override
    public ShaderCache getPattern() {
        // Built once, around the paint that is current at the first call.
        if(patternCache==null)
            patternCache = new DefaultShaderCache(paint);
        return patternCache;
    }

    @Override
    public void clip() {
        // Uses the path renderer itself as the clip path.
        getCanvas().clipPath(pathRenderer);
    }

    /**
     * Snapshot of the non-canvas state that save2 stores and restore2 puts back.
     */
    private class SavedState {
         int fillColor;
         float globalAlpha;
         float lineWidth;
         Paint paint;
         int strokeColor;
         String fontName;
     }
 }
