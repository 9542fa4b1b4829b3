/*
 * Draws a scrolling spectrogram on an ordinary View. put stores one pending strip under a lock and
 * calls invalidate. Then onDraw, under the same lock, paints that strip into the ring bitmap at
 * pos % viewWidth and copies the ring so the oldest column sits leftmost. Last, it advances pos by
 * the strip width and returns the strip to Glide's bitmap pool.
 */
package edu.nornedor.birds.merlin.audio.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * A view that shows a spectrogram, like a windowed waterfall.
 */
@Deprecated(message = "use the SurfaceView class")
class FrequencyViewOld @JvmOverloads constructor(
    context: Context,
    config: SpectrogramConfig = SpectrogramConfig(),
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bitmapPool: BitmapPool by lazy { Glide.get(context).bitmapPool }
    private lateinit var bitmap: Bitmap
    private var viewHeight = 0
    private var viewWidth = 0
    private lateinit var canvas: Canvas
    private val paint: Paint = Paint()
    private var pos = 0
    /**
     * Holds at most one strip waiting for onDraw; each put replaces it.
     */
    private var tmpBitmap: Bitmap? = null
    private val tmpBitmapLock = ReentrantLock()

    init {
        paint.strokeWidth = 1f
        setBackgroundColor(config.bgColor)
    }

    // when the size of the view changes, reinitialize the Bitmap that represents the spectrogram
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w
        viewHeight = h
        if (::bitmap.isInitialized) {
            bitmapPool.put(bitmap)
        }
        bitmap = bitmapPool.get(viewWidth, viewHeight, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Redraws the ring as it stands; with no pending strip, pos does not move.
        invalidate()
        return true
    }

    fun put(bmp: Bitmap) {
        tmpBitmapLock.withLock {
            tmpBitmap = bmp
            invalidate()
        }
    }

    public override fun onDraw(c: Canvas) {
        tmpBitmapLock.withLock {
            // Computed outside the null check because the display steps below run even with no
            // pending strip.
            val f = (pos % viewWidth).toFloat()
            tmpBitmap?.let { bmp ->
                val b = Bitmap.createScaledBitmap(bmp, bmp.width, viewHeight, true)
                canvas.drawBitmap(b, f, 0f, paint)
            }

            // display drawn bitmap on canvas
            if (pos < viewWidth) {
                c.drawBitmap(bitmap, (viewWidth - pos % viewWidth).toFloat(), 0f, paint)
            } else {
                // Same wrap as before: with width 100 and pos 130, the ring is drawn at x -30 and
                // x 70, so columns 30 to 100 come first.
                c.drawBitmap(bitmap, -(pos % viewWidth).toFloat(), 0f, paint)
                c.drawBitmap(bitmap, (viewWidth - pos % viewWidth).toFloat(), 0f, paint)
            }

            tmpBitmap?.let { bmp ->
                // go to next position
                pos += bmp.width
                returnToPool(bmp) // leaks memory if not recycled or returned to bitmap pool
                // Cleared so a redraw without a new put neither paints the strip again nor
                // advances pos twice.
                tmpBitmap = null
            }
        }
    }

    override fun onDetachedFromWindow() {
        if (::bitmap.isInitialized) {
            returnToPool(bitmap)
        }
        super.onDetachedFromWindow()
    }

    private fun returnToPool(bitmap: Bitmap) {
        if (!bitmap.isRecycled) {
            bitmapPool.put(bitmap)
        }
    }

    /**
     * Returns a new bitmap turned 180 degrees about its centre, leaving the receiver unchanged.
     */
    fun Bitmap.rotate(): Bitmap {
        val matrix = Matrix().apply {
            postRotate(180f)
        }
        val result = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
        return result
    }
}
