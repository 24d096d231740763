/*
 * Exposes GraphicalContext2D to scripts as the "$graphics" module. createContext looks up the
 * Canvas2 view named by the "parent" option and wraps it. invoke then dispatches by function name
 * to init, pixel reads and writes, text measuring, or flushing a recorded action list through the
 * renderer made by RendererFactory. Pixel data moves as RGBA bytes, four per pixel, row by row.
 * disposeContext only clears the context's objects and saved states.
 */
package com.dorrobex.canvas;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import com.dorrobex.core.component.widget.canvas.util.ActionList;
import com.dorrobex.core.component.widget.canvas.util.FontUtils;
import com.dorrobex.core.component.widget.canvas.render.CanvasRenderer;
import com.dorrobex.core.component.widget.canvas.render.RendererFactory;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.core.module.ModuleBase;
import com.dorrobex.core.component.support.TextMetrics;
import com.dorrobex.runtime.script.InvokeContext;
import com.eclipsesource.v8.V8ArrayBuffer;
import com.eclipsesource.v8.V8TypedArray;
import com.eclipsesource.v8.utils.TypedArray;

import java.util.List;

 public class GraphicsModule extends ModuleBase<GraphicalContext2D> {
     
     /**
      * May be null, in which case flush only invalidates the view.
      */
     private CanvasRenderer renderer;

     public GraphicsModule(AppContext ctx) {
        super(ctx);
         initRenderer(ctx);
     }

     private void initRenderer(AppContext ctx){
        this.renderer = RendererFactory.create(ctx);
     }

     @Override
     public String getModuleName() {
         return "$graphics";
     }

     public void clearContext(GraphicalContext2D context) {
         context.reset();
     }

     public GraphicalContext2D newGraphicalContext(String id, ScriptObject initOptions) {
       Canvas2 canvas = this.findView( initOptions.getString("parent"),Canvas2.class);
       if (canvas == null) {
         throw new IllegalStateException("GraphicalContext parent is not a Canvas");
       } else {
         return new GraphicalContext2D(canvas);
       }
     }



     /**
      * A missing key gives 0 instead of failing.
      */
     private int getIntOption(ScriptObject o ,String key){
        Integer value = o.getInteger(key);
        return value!=null?value:0;
     }

     private Bitmap toBitmap(int widthParam , int heightParam  , V8TypedArray data){
         int width = widthParam , height = heightParam;
         try {
             // Requires at least four entries per pixel, e.g. 2×3 needs 24. The long product keeps
             // large sizes from overflowing int, and the finally block closes the V8 array even
             // when this check throws.
             if (width <= 0 || height <= 0 || (long) width * height * 4 > data.length()) {
                 throw new IllegalArgumentException("image data does not match width and height");
             }
             Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
             for (int y = 0,i=0; y < height; y++) {
                 for (int x = 0; x < width; x++,i+=4) {
                     // i advances by 4 per pixel, reading R, G, B and A in that order.
                     int r = data.getInteger(i),g = data.getInteger(i+1),b = data.getInteger(i+2),a = data.getInteger(i+3);
                     bitmap.setPixel(x, y, Color.argb(a, r, g, b));
                 }
             }
             return bitmap;
         } finally {
             data.close();
         }
     }

    private V8ArrayBuffer readPixels(GraphicalContext2D ctx , int x , int y , int width , int height){
        // The long product rejects sizes whose byte count would not fit in an int before the
        // buffer is allocated. A width or height of zero gives an empty buffer.
        if (width < 0 || height < 0 || (long) width * height * 4 > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("invalid image data size");
        }
        Bitmap bitmap = ctx.getView().getBitmap();
        int bitmapWidth = bitmap.getWidth(), bitmapHeight = bitmap.getHeight();
        V8ArrayBuffer buff = getContext().getEngine().createBuffer(width*height*4);
        for (int row = 0; row < height; row++) {
            long hH = (long) y + row;
            for (int col = 0; col < width; col++) {
                long wW = (long) x + col;
                int pixel = Color.TRANSPARENT;
                // Positions outside the bitmap are written as transparent zeros, so with x = -1
                // the first column of each row is all zero.
                if (hH >= 0 && hH < bitmapHeight && wW >= 0 && wW < bitmapWidth) {
                    pixel = bitmap.getPixel((int) wW, (int) hH);
                }
                // Each put advances the buffer position, so bytes land in the same RGBA row order
                // that toBitmap reads.
                buff.put((byte)Color.red(pixel));
                buff.put((byte)Color.green(pixel));
                buff.put((byte)Color.blue(pixel));
                buff.put((byte)Color.alpha(pixel));
            }
        }
        return buff;
    }


    private Object measureText(GraphicalContext2D ctx , ScriptObject parameter){
        String text=parameter.getString("text");
        String fontName=parameter.getString("font");
        FontUtils fontUtils= FontUtils.parse(getContext(),fontName);
        float measureText = ctx.measureText(text,fontUtils);
        TextMetrics metrics = new TextMetrics();
        metrics.put("width", measureText);
        return metrics;
    }

    private Object getImageData(GraphicalContext2D ctx , ScriptObject parameter){
        // These are unboxed directly, so a missing key throws NullPointerException here, unlike
        // the init options.
        int x = parameter.getInteger("x");
        int y = parameter.getInteger("y");
        int width = parameter.getInteger("width");
        int height = parameter.getInteger("height");
         return readPixels(ctx,x,y,width,height);
    }

    private void putImageData(GraphicalContext2D ctx , ScriptObject parameter){
         int width = parameter.getInteger("width");
         int height = parameter.getInteger("height");
         int x = parameter.getInteger("x");
         int y = parameter.getInteger("y");
         int dirtyX=parameter.getInteger("dirtyX");
         int dirtyY=parameter.getInteger("dirtyY");
         int dirtyWidth=parameter.getInteger("dirtyWidth");
         int dirtyHeight=parameter.getInteger("dirtyHeight");
         Rect rect1=new Rect(x,y,width,height);
         // Destination for drawImage: the dirty width and height become right and bottom edges,
         // e.g. dirtyX 10 and dirtyWidth 5 give left 10 and right 15.
         RectF rect2 = new RectF(dirtyX, dirtyY, dirtyX+dirtyWidth, dirtyY+dirtyHeight);
         // A "data" value that is not a TypedArray fails with ClassCastException.
         V8TypedArray byte_uin = ((TypedArray)parameter.get("data")).getV8TypedArray();
         Bitmap bitmap = toBitmap(width,height,byte_uin);
         ctx.drawImage(bitmap, rect1, rect2);
    }

    private void flush(GraphicalContext2D ctx,ScriptObject parameter){
        List<Object> actions = parameter.getList("actionlist",Object.class );
         // Without an action list nothing is rendered and the view is not invalidated.
         if(actions !=null){
            if(this.renderer!=null){
                this.renderer.render(ctx,new ActionList(actions));
            }
            ctx.invalidate();
         }
     }

     @Override
     public Object createContext(String id, ScriptObject initOptions){
         return newGraphicalContext(id,initOptions);
     }

     @Override
     public void disposeContext(Object ctx){
         clearContext((GraphicalContext2D)ctx);
     }

    @Override
    public Object invoke(GraphicalContext2D impl, String functionName, ScriptObject parameter, InvokeContext c) {
         // Only getImageData and measureText return a value; every other name, unknown ones
         // included, returns null.
         switch (functionName){
             case "init"://canvas init
                 impl.init(getIntOption(parameter,"width"),getIntOption(parameter,"height"));break;
             case "getImageData":
                 return getImageData(impl,parameter);
             case "putImageData":
                 putImageData(impl,parameter);break;
             case "flush":
                 flush(impl,parameter);break;
             case "measureText":
                 return measureText(impl,parameter);
             default:
                 break;
         }
         return null;
     }
 }
