/*
 * A SurfaceView that accepts FrequencyData from any thread through feed() and shows it as a live
 * spectrogram. Frames go into a queue shared with a LiveSpectrogramThread. A new thread is created
 * and started each time the surface is created, and it is stopped and joined when the surface is
 * destroyed. The surface callbacks therefore bound the drawing thread's lifetime, and frames fed
 * while no surface exists wait in the queue until the next thread drains them.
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
import timber.log.Timber

class LiveSpectrogramView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    private lateinit var thread: LiveSpectrogramThread
    // A lock-free queue, so feed() callers and the drawing thread can offer and poll concurrently.
    private val fftQueue: Queue<FrequencyData> = ConcurrentLinkedQueue()
    private val spectrogramDrawer: LiveSpectrogramViewDrawer

    init {
        spectrogramDrawer = LiveSpectrogramViewDrawer(context)
        setZOrderOnTop(true)
        holder.addCallback(this)
    }

    // offer on a ConcurrentLinkedQueue is unbounded and returns true for any non-null frame.
    fun feed(freqData: FrequencyData) = fftQueue.offer(freqData)

    override fun surfaceCreated(holder: SurfaceHolder) {
        setBackgroundColor(Color.WHITE)
        startThread()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Timber.v("surfaceDestroyed()")
        stopThread()
    }

    private fun startThread() {
        val holder = this.holder
        // A new Thread object is needed for each surface, because a finished Thread cannot be
        // started again.
        thread = LiveSpectrogramThread(spectrogramDrawer, holder, fftQueue)
        thread.isRun = true
        thread.start()
    }

    private fun stopThread() {
        var retry = true
        // Clearing the flag lets run() exit after its current pass. The join then blocks until it
        // has, so nothing draws on the surface after surfaceDestroyed returns.
        thread.isRun = false
        while (retry) {
            try {
                thread.join()
                retry = false
            } catch (e: InterruptedException) {
                // try again shutting down the thread
            }
        }
    }

    // Returning true consumes every touch event.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = true
}
