/*
 * Older SurfaceView that draws queued FrequencyData as a spectrogram by running itself as a
 * Runnable on a single-thread executor. The executor lives from attach to detach. Each surface
 * creation builds a drawer, sets isRunning and submits run(). surfaceDestroyed clears the flag and
 * waits on the returned Future before dropping the drawer. The loop draws at most one frame per
 * pass when the surface is valid and sleeps 10 ms between passes.
 */
package edu.nornedor.birds.merlin.audio.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import timber.log.Timber

/**
 * Surface view that draws queued [FrequencyData] on a single background thread.
 */
@Deprecated(message = "use LiveSpectrogramView")
class LiveSpectrogramViewOld
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SurfaceView(context, attrs, defStyleAttr), Runnable, SurfaceHolder.Callback {

    // Written from the UI thread's callbacks and read by the loop on the executor thread.
    @Volatile
    private var isRunning: Boolean = false

    // Future of the running loop, which surfaceDestroyed waits on.
    private var drawTask: Future<*>? = null

    private val fftQueue: Queue<FrequencyData> = ConcurrentLinkedQueue()

    // Created in onAttachedToWindow, so surfaceCreated relies on the view having been attached
    // first.
    private lateinit var threadPool: ExecutorService
    private var spectrogramDrawer: LiveSpectrogramViewDrawer? = null

    init {
        setZOrderOnTop(true)
        holder.addCallback(this)
    }

    fun feed(freqData: FrequencyData) = fftQueue.offer(freqData)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With one worker thread, any submitted loops run one after another, never in parallel.
        threadPool = Executors.newSingleThreadExecutor()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        setBackgroundColor(Color.WHITE)
        spectrogramDrawer = LiveSpectrogramViewDrawer(context)
        isRunning = true
        drawTask = threadPool.submit(this)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Timber.v("surfaceChanged()")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Timber.v("surfaceDestroyed()")
        isRunning = false
        try {
            // Blocks until run() returns; an exception thrown inside run() arrives here wrapped
            // and is logged.
            drawTask?.get()
        } catch (e: Exception) {
            Timber.w(e, "error while waiting for draw loop")
        }
        drawTask = null
        spectrogramDrawer = null
    }

    override fun onDetachedFromWindow() {
        Timber.v("onDetachedFromWindow()")
        isRunning = false
        spectrogramDrawer = null
        // shutdown lets a running loop finish but accepts no new tasks; a later attach creates a
        // fresh executor.
        threadPool.shutdown()
        super.onDetachedFromWindow()
    }

    override fun run() {
        while (isRunning) {

            if (holder.surface.isValid) {
                val data = fftQueue.poll()
                if (data != null) {
                    val c = holder.lockCanvas()

                    if (c != null) {
                        // The safe call skips drawing if the drawer has already been cleared, but
                        // the locked canvas is still posted below.
                        spectrogramDrawer?.drawSpectrogram(c, data)
                        try {
                            holder.unlockCanvasAndPost(c)
                        } catch (e: Exception) {
                            Timber.w(e, "error while unlocking canvas")
                        }
                    }
                }
            }

            try {
                // Pauses after every pass, whether or not a frame was drawn; an interrupt only
                // cuts the pause short.
                Thread.sleep(10)
            } catch (e: Exception) {}
        }
    }

    // Returning true consumes every touch event.
    @SuppressLint("ClickableViewAccessibility", "ObsoleteSdkInt")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
