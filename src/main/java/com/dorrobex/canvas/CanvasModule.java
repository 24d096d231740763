/*
 * Registers the "canvas" view module, which creates Canvas2 views, gives them one shared attribute
 * handler and exposes toBlob and toDataURL to scripts. Both exports go through encodeImage, which
 * compresses the canvas bitmap with the requested MIME type and quality. toBlob passes the bytes
 * as an ArrayBuffer to an onSuccess callback, while toDataURL returns a base64 data URL string.
 * destroyView releases the canvas before the base class tears the view down.
 */
package com.dorrobex.canvas;

import com.dorrobex.core.component.widget.canvas.util.MimeType;
import com.dorrobex.core.component.widget.canvas.encode.EncodeResult;
import com.dorrobex.component.ViewBuilder2;
import com.dorrobex.core.AppContext;
import com.dorrobex.core.ScriptObject;
import com.dorrobex.runtime.script.ArrayUtils;
import com.dorrobex.runtime.script.Callback;
import com.dorrobex.runtime.script.ErrorUtils;
import com.dorrobex.runtime.script.InvokeContext;
import com.evdavex.util.codec.Base64Utils;
import com.eclipsesource.v8.V8ArrayBuffer;

import java.io.ByteArrayOutputStream;

 public class CanvasModule extends ViewBuilder2<Canvas2> {
     /**
      * Names of the methods handled by invoke.
      */
     static String[] METHOD_NAMES = {"toBlob", "toDataURL"};

     private final CanvasAttributeHandler attrHandler;

     public CanvasModule(AppContext ctx) {
         super(ctx);
         final CanvasAttributeHandler attrHandler=new CanvasAttributeHandler(ctx);
         this.attrHandler=attrHandler;
     }

     @Override
     public String getModuleName() {
         return "canvas";
     }
     @Override
     public CanvasAttributeHandler createRenderer(Canvas2 canvas2) {
         return attrHandler;
     }

     @Override
     public Object invoke(Canvas2 view, String methodName, ScriptObject parameter, InvokeContext c) {
       switch (methodName) {
         case "toBlob":
           exportBlob(view,parameter);
           break;
         case "toDataURL":
           return exportDataUrl(view,parameter);
       }
       return null;
     }

     @Override
     public Canvas2 createCanvas(ScriptObject ctx) {
     return new Canvas2(this.getAppContext());
     }
     @Override
     public void destroyView(Canvas2 canvas){
         canvas.release();
         super.destroyView(canvas);
     }


      /**
       * The buffer is closed right after onSuccess returns, so the callback has to use it during
       * the call. When encoding produced nothing, onSuccess gets null instead.
       */
      private void exportBlob(Canvas2 canvas , ScriptObject parameter){
          EncodeResult encodeResult = encodeImage(canvas, parameter);
          Callback onSuccess = (Callback)parameter.get("onSuccess");
          if(!encodeResult.isEmpty()){
              V8ArrayBuffer buff = ArrayUtils.toArrayBuffer(encodeResult.data,this.getAppContext());
              if(onSuccess!=null){
                  onSuccess.call(buff,encodeResult.mimeType);
              }
              if(buff!=null){
                  buff.close();
              }
          }else if(onSuccess!=null){
              onSuccess.call(null);
          }
      }


     private String exportDataUrl(Canvas2 canvas , ScriptObject parameter){
         EncodeResult encodeResult = encodeImage(canvas, parameter);
        if(!encodeResult.isEmpty()){
            String b64str = Base64Utils.encode(encodeResult.data);
            if(b64str!=null){
                return "data:"+encodeResult.mimeType+";base64,"+b64str;
            }
        }
        // This is the fallback when encoding failed or base64 encoding gave null.
        return "data:,";
     }

     private EncodeResult encodeImage(Canvas2 canvas , ScriptObject parameter){
           EncodeResult encodeResult = new EncodeResult();
           try {
               String mimeTypeStr = parameter.getString("mimeType");
               MimeType mimeType = MimeType.parse(mimeTypeStr);
               // Quality starts at the type's default. A script quality fraction is multiplied by
               // 100 and truncated, so 0.5 becomes 50.
               int quality = mimeType.getDefaultQuality();
               Float qualityPoint = parameter.getFloat("quality");
               if(qualityPoint!=null){
                   quality = (int)(qualityPoint*100);
               }
               ByteArrayOutputStream out = new ByteArrayOutputStream();
               canvas.getBitmap().compress(mimeType.getCompressFormat(), quality, out);
               encodeResult.data = out.toByteArray();
               encodeResult.mimeType = mimeType.getName();
           } catch (Exception e) {
               this.getAppContext().getLogger().error(ErrorUtils.create("canvas to byte array error. ", e));
               e.printStackTrace();
           }
           return encodeResult;
      }


 }
