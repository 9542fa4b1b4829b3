/*
 * Plays the first recorded call of a bird through one shared ExoPlayer, acting as a play/stop
 * toggle per species. onPlay stops whatever is playing, then either starts the tapped bird or, if
 * that bird was the one playing, leaves playback stopped. The caller's block always receives the
 * species code that was current before the call, even on early return or exception.
 * currentSpeciesCode is the shared state: play sets it and stopPlayback resets it to empty.
 * release is meant to be the last call.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs.cards

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.FileUtils
import java.io.File
import timber.log.Timber

class BirdSongHelper(private val context: Context) {
    /**
     * Built on first access, so listener is already initialized by the time it is attached here.
     */
    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            playWhenReady = false
            prepare()
            addListener(listener)
        }
    }
    private val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            when (player.playbackState) {
                Player.STATE_ENDED -> Timber.v("onIsPlayingChanged(): ENDED")
            }
        }
    }

    private var currentSpeciesCode: String = ""

    fun onPlay(bird: Bird, block: (String) -> Unit) {
        Timber.v("onPlay(): ${bird.speciesCode}")
        val oldSpeciesCode = currentSpeciesCode

        // Tapping the bird that is playing, e.g. code A while A plays, stops it and returns, so
        // block gets A and nothing restarts; tapping B while A plays stops A, then play(B) runs
        // and block still gets A.
        try {
            if (player.isPlaying) {
                Timber.v("onPlayStopTapped(): currently playing $currentSpeciesCode")
                val isPlayingThisBird = bird.isPlaying()
                Timber.v("onPlayStopTapped(): is playing ${bird.speciesCode}? $isPlayingThisBird")

                stopPlayback()

                if (isPlayingThisBird) return
            }

            play(bird)
        } finally {
            // provide the species code that was current before this call.
            block(oldSpeciesCode)
        }
    }

    fun onStop(): ExoPlayer = stopPlayback()

    private fun Bird.isPlaying() = currentSpeciesCode == speciesCode

    /**
     * Returns null when the call list is null or empty; otherwise only the first entry is used,
     * turned into a file URI under the sound-call directory.
     */
    private fun Bird.getFirstSound(): MediaItem? {
        return FileUtils.getBirdCallList(speciesCode, context)
            ?.firstOrNull()
            ?.let { soundCallsItem ->
                val soundCallPath = FileUtil.getSoundCallPath()

                val soundCallFileName = soundCallsItem.soundCallFileName

                val soundCallUri = "$soundCallPath/$soundCallFileName"

                val soundCallFile = File(soundCallUri)

                MediaItem.fromUri(Uri.fromFile(soundCallFile))
            }
    }

    fun release() {
        player.apply {
            Timber.v("release()")
            if (isPlaying) stopPlayback()
            release()
        }
    }

    private fun play(bird: Bird) {
        Timber.v("play(): playing ${bird.speciesCode}")
        currentSpeciesCode = bird.speciesCode
        bird.getFirstSound()?.let { mediaItem ->
            player.apply {
                setMediaItem(mediaItem)
                playWhenReady = true
                prepare()
            }
        }
    }

    private fun stopPlayback(): ExoPlayer {
        Timber.v("stopPlayback(): $currentSpeciesCode")
        // Reset first so isPlaying() is false for every bird once playback stops.
        currentSpeciesCode = ""
        return player.apply {
            stop()
            clearMediaItems()
        }
    }
}
