/*
 * Creates and fills ImageBitmap objects for script calls. createBitmap reads an optional crop rect
 * and resize settings from an options object and builds an empty bitmap. createImageBitmap
 * dispatches on an action name to load pixels into an existing bitmap from encoded bytes, another
 * ImageBitmap, raw image data or a Canvas2. The untyped overrides cast their Any arguments to
 * ImageBitmap and forward to the typed methods.
 */
package com.dorrobex.canvas

import android.graphics.Rect
import com.dorrobex.canvas.bitmap.ImageBitmap
import com.dorrobex.canvas.bitmap.ImageBitmap.ResizeQuality
import com.dorrobex.core.AppContext
import com.dorrobex.core.module.ModuleBase
import com.dorrobex.runtime.script.ArrayUtils
import com.dorrobex.runtime.script.Callback
import com.dorrobex.runtime.script.InvokeContext
import com.dorrobex.core.ScriptObject
import com.eclipsesource.v8.utils.TypedArray

class ImageBitmapModule(appContext: AppContext): ModuleBase<Any>(appContext) {
    fun buildBitmap(srcImage: String, options: ScriptObject): ImageBitmap {
        // Compute the optional source rect
        val sourceRectOptions: ScriptObject? = options.getObject("rect")
        // sw and sh are sizes, turned into right and bottom edges: sx=10, sw=20 gives left 10,
        // right 30. All four keys are required once "rect" is present.
        val sourceRect = if (sourceRectOptions != null) {
            val sx = sourceRectOptions.getInt("sx")!!
            val sy = sourceRectOptions.getInt("sy")!!
            Rect(sx, sy, sx + sourceRectOptions.getInt("sw")!!, sy + sourceRectOptions.getInt("sh")!!)
        } else {
            null
        }
        // Resize dimensions stay null when absent and are passed through unchanged.
        val resizeWidth = options.getInt("resizeWidth")
        val resizeHeight = options.getInt("resizeHeight")
        // Quality falls back to LOW whenever fromName yields null.
        val resizeQuality = ResizeQuality.fromName(options.getString("resizeQuality")) ?: ResizeQuality.LOW

        return ImageBitmap(
            srcImage,
            sourceRect,
            resizeWidth,
            resizeHeight,
            resizeQuality
        )
    }

    fun createImageBitmap(
        old: ImageBitmap,
        action: String,
        data: ScriptObject,
        context: InvokeContext
    ): Any? {
        // Both callbacks come from the same data object and are handed on to each load call.
        val callback = data.get("onSuccess") as Callback?
        val onError = data.get("onError") as Callback?
        when (action) {
            "loadEncodedImage" -> {
                val image = ArrayUtils.toArrayBuffer(data, "image")
                old.load(image, callback, onError)
                // The buffer is closed as soon as load returns.
                image.close()
                return null
            }
            "loadImageBitmap" -> {
                // The "image" string is resolved to a live ImageBitmap through getInstance, and a
                // null result is reported through onError.
                val instance = getInstance(data.getString("image"), ImageBitmap::class.java)
                if (instance != null) {
                    old.load(instance, callback, onError)
                } else {
                    onError!!.call("Could not find ImageBitmap to create ImageBitmap from")
                }
                return null
            }
            "loadImageData" -> {
                val imageData = data.get("image") as TypedArray
                val width = data.getInt("width")!!
                val height = data.getInt("height")!!
                old.loadImageData(imageData.getV8TypedArray(), width, height, callback, onError)
                // The typed array is closed after loadImageData returns, as with encoded images.
                imageData.getV8TypedArray().close()
                return null
            }
            "loadCanvas" -> {
                val instance = getInstance(data.getString("image"), Canvas2::class.java)
                if (instance != null) {
                    old.load(instance, callback, onError)
                } else {
                    onError!!.call("Could not find Canvas to create ImageBitmap from")
                }
                return null
            }
        }

        // Unrecognized actions return null without invoking either callback.
        return null
    }

    override fun getModuleName(): String {
        // The dollar sign is escaped, so the name is the literal "$imagebitmap".
        return "\$imagebitmap"
    }

    fun release(bitmap: ImageBitmap) {
        bitmap.recycle()
    }

    override fun release(item: Any?) {
        release(item as ImageBitmap)
    }

    override fun createBitmap(srcImage: String, options: ScriptObject?): Any {
        // Options must be non-null here.
        return buildBitmap(srcImage, options!!)
    }

    override fun createImageBitmap(
        old: Any?,
        action: String,
        data: ScriptObject,
        context: InvokeContext
    ): Any? {
        return createImageBitmap(old as ImageBitmap, action, data, context)
    }
}
