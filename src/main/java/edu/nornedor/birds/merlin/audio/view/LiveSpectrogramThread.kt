/*
 * Runs a render loop on its own thread that takes FrequencyData off a queue shared with the view
 * and draws each item onto the SurfaceHolder's canvas through LiveSpectrogramViewDrawer. The loop
 * keeps going while isRun is true; its owner clears the flag and joins to stop it.
 */
package edu.nornedor.birds.merlin.audio.view

import android.graphics.Canvas
import android.view.SurfaceHolder
import edu.nornedor.birds.merlin.audio.data.FrequencyData
import java.util.Date
import java.util.Queue
import timber.log.Timber

class LiveSpectrogramThread(
    private val drawer: LiveSpectrogramViewDrawer,
    private val holder: SurfaceHolder,
    private val fftQueue: Queue<FrequencyData>
) : Thread(THREAD_NAME) {

    private companion object {
        /**
         * The getter runs when the constructor passes the name to Thread, so each thread's name
         * carries the current epoch millis.
         */
        val THREAD_NAME: String get() = "LiveSpectrogramThread-${Date().time}"
    }

    /**
     * Volatile so a false written by the owning thread is seen by the loop on its next check.
     */
    @Volatile
    var isRun = false

    override fun run() {
        while (isRun) {
            if (!holder.surface.isValid) continue

            val data = fftQueue.poll() ?: continue

            var canvas: Canvas? = null
            try {
                // lockCanvas(null) locks the whole surface; a null result means nothing is drawn
                // and nothing has to be unlocked.
                canvas = holder.lockCanvas(null)
                if (canvas != null) {
                    synchronized(holder) {
                        drawer.drawSpectrogram(canvas, data)
                    }
                }
            } finally {
                // do this in a finally so that if an exception is thrown
                // during the above, we don't leave the Surface in an inconsistent state
                canvas?.let {
                    try {
                        // Only a canvas that was actually locked is posted, and a failure here is
                        // logged instead of thrown.
                        holder.unlockCanvasAndPost(it)
                    } catch (e: Exception) {
                        Timber.w(e, "error while unlocking canvas")
                    }
                }
            }
        }
    }
}
