/*
 * Shows and hides the looping singing animation and the hearing-bird label, driven by when singing
 * and results were last reported. onBirdSinging stamps the time and, if the animation is not
 * already playing, starts it and posts a monitor to the main-thread handler. While the animation
 * plays, the monitor re-posts itself every 150 ms. On each tick it either stops everything once no
 * singing has been reported for over 1 second, or updates the label. onDestroy removes any pending
 * monitor tick.
 */
package com.labs.merlinbirdid.soundid.live

import android.os.Handler
import android.os.Looper
import android.view.View
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdLiveBinding
import com.labs.merlinbirdid.util.fadeTo

class BirdSingingHelper(private val binding: FragmentSoundIdLiveBinding) {

    private companion object {
        private const val BIRD_SINGING_INDICATOR_TIMEOUT_MILLIS = 1000 // 1 second.
        private const val BIRD_SINGING_LABEL_TIMEOUT_MILLIS = 3000 // 3 seconds.
        private const val MONITOR_DELAY = 150L
    }

    private val birdSingingAnimation by lazy { binding.birdDetectedLottieLoop }
    private val birdSingingAnimHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * All three timestamps are wall-clock milliseconds from getCurrentTimestamp, and they are
     * compared only against each other's clock.
     */
    private var birdResultLastTimestamp = 0L
    private var birdSingingAnimStartedTimestamp = 0L
    private var birdSingingLastTimestamp = 0L

    /**
     * The loop ends by not re-posting itself, so if the animation is stopped elsewhere, the
     * monitor quits on its next tick.
     */
    private val birdSingingAnimMonitor: Runnable = object : Runnable {
        override fun run() {
            if (birdSingingAnimation.isAnimating) {
                if (isBirdSingingIndicatorExpired()) {
                    stopBirdSingingAnimation()
                } else {
                    handleHearingBirdLabelDisplay()
                    birdSingingAnimHandler.postDelayed(this, MONITOR_DELAY)
                }
            }
        }
    }

    fun onDestroy() {
        birdSingingAnimHandler.removeCallbacks(birdSingingAnimMonitor)
    }

    fun onBirdResult() {
        birdResultLastTimestamp = getCurrentTimestamp()
    }

    fun onBirdSinging() {
        birdSingingLastTimestamp = getCurrentTimestamp()
        // This check keeps repeated singing reports from starting a second monitor loop; each
        // report only moves the last-singing time forward, which extends the 1-second window.
        if (!birdSingingAnimation.isAnimating) {
            startBirdSingingAnimation()
            birdSingingAnimHandler.post(birdSingingAnimMonitor)
        }
    }

    private fun startBirdSingingAnimation() {
        birdSingingAnimation.apply {
            visibility = View.VISIBLE
            playAnimation()
        }
        birdSingingAnimStartedTimestamp = getCurrentTimestamp()
    }

    private fun isShowHearingBirdLabel(): Boolean {
        val currentTimeMillis = getCurrentTimestamp()
        val birdSingingAnimElapsedTime = currentTimeMillis - birdSingingAnimStartedTimestamp
        val birdResultElapsedTime = currentTimeMillis - birdResultLastTimestamp

        // Both conditions must hold. Example: the animation starts at t=0 and a result arrives at
        // t=1000; at t=3500 the result elapsed time is 2500, so the label stays hidden until
        // t=4000.
        return (birdSingingAnimElapsedTime >= BIRD_SINGING_LABEL_TIMEOUT_MILLIS
            && birdResultElapsedTime >= BIRD_SINGING_LABEL_TIMEOUT_MILLIS)
    }

    private fun handleHearingBirdLabelDisplay() {
        val hearingBirdLabel = binding.hearingBird
        if (isShowHearingBirdLabel()) {
            // Fading only when not already visible keeps the fade from restarting on every 150 ms
            // tick.
            if (hearingBirdLabel.visibility != View.VISIBLE) {
                hearingBirdLabel.fadeTo(true)
            }
        } else {
            hearingBirdLabel.visibility = View.GONE
        }
    }

    private fun stopBirdSingingAnimation() {
        birdSingingAnimation.apply {
            cancelAnimation()
            visibility = View.GONE
        }
        // The label is INVISIBLE here and GONE in handleHearingBirdLabelDisplay; either way it is
        // not VISIBLE, so the next show fades it in.
        binding.hearingBird.visibility = View.INVISIBLE
    }

    private fun getCurrentTimestamp() = System.currentTimeMillis()

    /**
     * The test is strictly greater, so exactly 1000 ms after the last singing report still counts
     * as active.
     */
    private fun isBirdSingingIndicatorExpired() =
        getCurrentTimestamp() - birdSingingLastTimestamp > BIRD_SINGING_INDICATOR_TIMEOUT_MILLIS
}
