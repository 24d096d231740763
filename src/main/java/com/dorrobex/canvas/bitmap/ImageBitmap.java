/*
 * Every load method produces a source Bitmap and hands it to finish. finish reports a null source
 * through onError. Otherwise it cuts the image to sourceRect (or the whole image), scales to the
 * resize size (or the cut size), and reports the final width and height through onSuccess. The
 * result stays in bitmap, where another ImageBitmap can load from it and recycle frees it.
 */
package com.dorrobex.canvas.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.dorrobex.canvas.Canvas2;
import com.dorrobex.runtime.script.Callback;
import com.eclipsesource.v8.V8ArrayBuffer;
import com.eclipsesource.v8.V8TypedArray;

import java.nio.ByteBuffer;

// createImageBitmap's result: a bitmap made from encoded bytes, another ImageBitmap, ImageData or a canvas,
// cut to the source rect and scaled to the resize size.
public class ImageBitmap {
    private final String id;
    private final Rect sourceRect;
    /**
     * A null resize width or height keeps the cut's own size on that side.
     */
    private final Integer resizeWidth;
    private final Integer resizeHeight;
    private final ResizeQuality quality;
    private Bitmap bitmap;

    public ImageBitmap(String id, Rect sourceRect, Integer resizeWidth, Integer resizeHeight, ResizeQuality quality) {
        this.id = id;
        this.sourceRect = sourceRect;
        this.resizeWidth = resizeWidth;
        this.resizeHeight = resizeHeight;
        this.quality = quality;
    }

    private void finish(Bitmap source, Callback onSuccess, Callback onError) {
        if (source == null) {
            if (onError != null) {
                onError.call("Could not read the image");
            }
            return;
        }
        // With no source rect the whole image is used; createBitmap throws if the rect reaches
        // outside the source.
        Rect rect = sourceRect != null ? sourceRect : new Rect(0, 0, source.getWidth(), source.getHeight());
        Bitmap cut = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
        int width = resizeWidth != null ? resizeWidth : cut.getWidth();
        int height = resizeHeight != null ? resizeHeight : cut.getHeight();
        // Filtering is on for every quality except PIXELATED, including a null quality, so LOW,
        // MEDIUM and HIGH all smooth the same way.
        bitmap = Bitmap.createScaledBitmap(cut, width, height, quality != ResizeQuality.PIXELATED);
        if (onSuccess != null) {
            onSuccess.call(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void load(V8ArrayBuffer buffer, Callback onSuccess, Callback onError) {
        // Copies limit() bytes out of the V8 buffer for BitmapFactory, which returns null for
        // bytes it cannot decode, so finish then calls onError.
        byte[] bytes = new byte[buffer.limit()];
        buffer.get(bytes);
        finish(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), onSuccess, onError);
    }

    public void load(ImageBitmap other, Callback onSuccess, Callback onError) {
        // Reads the other instance's bitmap directly; if it never loaded or was recycled, this is
        // null and onError fires.
        finish(other.bitmap, onSuccess, onError);
    }

    public void load(Canvas2 canvas, Callback onSuccess, Callback onError) {
        // A canvas whose bitmap was never made, or was released, gives null here.
        finish(canvas.getBitmap(), onSuccess, onError);
    }

    // RGBA bytes, 4 per pixel.
    public void loadImageData(V8TypedArray data, int width, int height, Callback onSuccess, Callback onError) {
        // One int per pixel, so data must hold at least width*height*4 entries.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // The 0xff mask keeps each channel within 0..255.
            int r = (Integer) data.get(i * 4) & 0xff;
            int g = (Integer) data.get(i * 4 + 1) & 0xff;
            int b = (Integer) data.get(i * 4 + 2) & 0xff;
            int a = (Integer) data.get(i * 4 + 3) & 0xff;
            // Repacks RGBA into Android's ARGB int: bytes 255, 0, 0, 128 give 0x80FF0000.
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        finish(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888), onSuccess, onError);
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public enum ResizeQuality {
        PIXELATED, LOW, MEDIUM, HIGH;

        /**
         * Case-insensitive match, so "high" gives HIGH; an unknown name or null gives null.
         */
        public static ResizeQuality fromName(String name) {
            for (ResizeQuality quality : values()) {
                if (quality.name().equalsIgnoreCase(name)) {
                    return quality;
                }
            }
            return null;
        }
    }
}
