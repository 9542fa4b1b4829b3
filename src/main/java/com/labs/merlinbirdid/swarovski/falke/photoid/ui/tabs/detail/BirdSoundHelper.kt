/*
 * Plays a bird's first sound file through one MediaPlayer held in this singleton, so every caller
 * shares the same player. Each new playSound first tears down the player in use and runs the stop
 * callback stored for it, which lets the caller of the old sound reset its own state.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.tabs.detail

import android.media.MediaPlayer
import java.io.IOException

import com.labs.merlinbirdid.swarovski.falke.photoid.data.BirdWithMedia
import com.labs.merlinbirdid.util.FileUtil

object BirdSoundHelper {

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Stop callback of the sound the current player belongs to; stopSound runs it once and then
     * clears it.
     */
    private var previousOnStop: (() -> Unit)? = null

    fun playSound(bird: BirdWithMedia, onStop: (() -> Unit)? = null) {
        // Must run before previousOnStop is reassigned, so the callback that fires belongs to the
        // old sound and not the new one.
        stopSound()
        previousOnStop = onStop
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener {
            stopSound()
            onStop?.invoke()
        }

        getSound(bird)?.let {
            try {
                mediaPlayer?.run {
                    setDataSource(it)
                    // prepare() is synchronous and blocks until the file is ready, which must
                    // happen before start().
                    prepare()
                    start()
                }
            } catch (e: IOException) {
                stopSound()
            }
        }
    }

    /**
     * Null when the bird has no first sound file name; playSound then leaves the new player idle.
     */
    private fun getSound(bird: BirdWithMedia) =
        bird.fileNameFirstSound?.let { "${FileUtil.getSoundCallPath()}/$it" }

    fun stopSound() {
        mediaPlayer?.run {
            if (isPlaying) {
                stop()
            }
            reset()
            release()
        }
        mediaPlayer = null
        previousOnStop?.invoke()
        previousOnStop = null
    }
}
