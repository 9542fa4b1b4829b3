/*
 * Draws a scrolling spectrogram on a SurfaceView. put queues column strips, and a thread started
 * in surfaceCreated polls that queue. For each strip it paints the strip into an offscreen ring
 * bitmap sized by onSizeChanged, then copies the ring to the surface with the oldest column at the
 * left edge. surfaceDestroyed stops and joins that thread, and used bitmaps go back to Glide's
 * pool.
 */
package edu.nornedor.birds.merlin.audio.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import timber.log.Timber

/**
 * A view that shows a spectrogram, like a windowed waterfall.
 */
class FrequencyView @JvmOverloads constructor(
    context: Context,
    private val config: SpectrogramConfig = SpectrogramConfig(),
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), Runnable, SurfaceHolder.Callback {

    private val bitmapPool: BitmapPool by lazy { Glide.get(context).bitmapPool }
    private lateinit var bitmap: Bitmap
    private var viewHeight = 0
    private var viewWidth = 0
    private lateinit var canvas: Canvas
    private val paint: Paint = Paint()
    /**
     * Total width in pixels of all strips drawn so far; pos % viewWidth is the ring column where
     * the next strip goes.
     */
    private var pos = 0
    private var thread: Thread? = null
    /**
     * Volatile so the drawing thread sees the false written by surfaceDestroyed and leaves its
     * loop.
     */
    @Volatile
    private var isRunning = false
    private val lock = ReentrantLock()
    private val queue: Queue<Bitmap> = ConcurrentLinkedQueue()

    init {
        paint.strokeWidth = 1f
        setZOrderOnTop(true)
        holder.addCallback(this)
    }

    // when the size of the view changes, reinitialize the Bitmap that represents the spectrogram
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w
        viewHeight = h
        if (::bitmap.isInitialized) {
            bitmapPool.put(bitmap)
        }
        // pos is kept across size changes, so drawing carries on at pos modulo the new width.
        bitmap = bitmapPool.get(viewWidth, viewHeight, Bitmap.Config.RGB_565)
        canvas = Canvas(bitmap)
    }

    fun put(bmp: Bitmap) {
        Timber.v("put()")
        lock.withLock {
            queue.add(bmp)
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

    override fun run() {
        while (isRunning) {
            // Retries at once while the surface is invalid or the queue is empty.
            if (holder.surface.isValid) {
                lock.withLock {
                    // If lockCanvas returns null, the polled strip goes straight back to the pool
                    // without being drawn.
                    queue.poll()?.also { bitmap ->
                        val canvas = holder.lockCanvas() ?: return@also returnToPool(bitmap)
                        try {
                            canvas.drawColor(config.bgColor)
                            drawBitmap(canvas, bitmap)
                        } finally {
                            holder.unlockCanvasAndPost(canvas)
                        }
                    }
                }
            }
        }
    }

    private fun drawBitmap(c: Canvas, bmp: Bitmap) {
        // Needs onSizeChanged to have run first, since viewWidth picks the ring column and
        // viewHeight the strip's scaled height.
        val f = (pos % viewWidth).toFloat()
        val b = Bitmap.createScaledBitmap(bmp, bmp.width, viewHeight, true)
        canvas.drawBitmap(b, f, 0f, paint)

        // display drawn bitmap on canvas
        if (pos < viewWidth) {
            // Before the ring wraps, e.g. width 100 and pos 30, ring columns 0 to 30 appear at x
            // 70 to 100.
            c.drawBitmap(bitmap, (viewWidth - pos % viewWidth).toFloat(), 0f, paint)
        } else {
            // After wrapping, e.g. pos 130, columns 30 to 100 go to x 0 to 70 and columns 0 to 30
            // to x 70 to 100.
            c.drawBitmap(bitmap, -(pos % viewWidth).toFloat(), 0f, paint)
            c.drawBitmap(bitmap, (viewWidth - pos % viewWidth).toFloat(), 0f, paint)
        }

        // go to next position
        pos += bmp.width
        returnToPool(bmp) // leaks memory if not recycled or returned to bitmap pool
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        Timber.v("surfaceCreated()")
        // set before starting so the drawing loop does not exit immediately
        isRunning = true
        thread = Thread(this).apply { start() }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Timber.v("surfaceDestroyed()")
        isRunning = false
        // Waits for the loop to finish its current frame before the surface goes away.
        thread?.join()
        thread = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch so it does not reach views behind.
        return true
    }
}
