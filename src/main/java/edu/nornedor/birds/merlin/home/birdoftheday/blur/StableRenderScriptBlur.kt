/*
 * Forwards every BlurAlgorithm call to a wrapped RenderScriptBlur, but can swap that delegate for
 * a new one built from the same context. When blur throws RSInvalidStateException, the replacement
 * is made and the blur is tried once more. All later calls, including destroy, go to whichever
 * delegate is current.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.RSInvalidStateException

import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderScriptBlur

class StableRenderScriptBlur(val context: Context) : BlurAlgorithm {

    /**
     * Mutable so blur can replace a delegate whose context has become invalid.
     */
    private var renderScriptBlur: RenderScriptBlur = RenderScriptBlur(context)

    override fun blur(bitmap: Bitmap, blurRadius: Float): Bitmap {
        return try {
            renderScriptBlur.blur(bitmap, blurRadius)
        } catch (e: RSInvalidStateException) {
            // The RenderScript context was destroyed; recreate it and retry once
            renderScriptBlur = RenderScriptBlur(context)
            // A second failure here is not caught and reaches the caller.
            renderScriptBlur.blur(bitmap, blurRadius)
        }
    }

    override fun destroy() = renderScriptBlur.destroy()

    override fun canModifyBitmap(): Boolean = renderScriptBlur.canModifyBitmap()

    override fun getSupportedBitmapConfig(): Bitmap.Config {
        return renderScriptBlur.supportedBitmapConfig
    }

    override fun scaleFactor(): Float = renderScriptBlur.scaleFactor()

    override fun render(canvas: Canvas, bitmap: Bitmap) {
        renderScriptBlur.render(canvas, bitmap)
    }
}
