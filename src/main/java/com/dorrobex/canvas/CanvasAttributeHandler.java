/*
 * Maps the script attributes canvasw, canvash and auto-flush onto a Canvas2. It reads the two
 * sizes back, and on set it applies all three after the base handler has processed the same
 * values.
 */
package com.dorrobex.canvas;

import com.dorrobex.component.AttrHandler;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;

 public class CanvasAttributeHandler extends AttrHandler<Canvas2> {
     public CanvasAttributeHandler(AppContext ctx) {
       super(ctx);
     }

     @Override
     public Object getAttribute(Canvas2 impl, String attrName) {
         switch (attrName){
            case "canvasw":
                return impl.getCanvasWidth();
            case "canvash":
                return impl.getCanvasHeight();
         }
         // Any other attribute name reads as null here.
         return null;
     }

     @Override
     public void setAttributes(Canvas2 impl, ScriptObject values) {
         super.setAttributes(impl, values);
         // Keys not matched below are left to the base class call above.
         for (String key : values.keys()) {
             switch (key){
                 case "canvasw":
                     impl.setCanvasWidth(values.getFloat("canvasw")); break;
                 case "canvash":
                     impl.setCanvasHeight(values.getFloat("canvash")); break;
                 case "auto-flush":
                     applyAutoFlush(impl,values);
                     break;
             }
         }
     }

     private void applyAutoFlush(Canvas2 canvas , ScriptObject values) {
         Boolean enableAutoFlush = values.getBoolean("auto-flush");
         // A null from getBoolean leaves the current auto-flush setting unchanged.
         if(enableAutoFlush!=null){
             canvas.setAutoFlush(enableAutoFlush);
         }
     }

}
