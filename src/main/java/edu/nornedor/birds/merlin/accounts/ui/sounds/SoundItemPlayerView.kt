/*
 * A LinearLayout that shows one sound recording with a spectrogram, play/pause button, progress
 * bar and elapsed and total times. Callers push state through observable properties: assigning
 * soundItem rebinds the inflated layout, isPlaying swaps the icon, durationMillis sets the total
 * time, and currentPositionMillis moves the progress displays. isMinimalMetadata is read only
 * during that rebind, so it must be set before soundItem. A click on the item row calls whatever
 * onSoundClick holds at click time.
 */
package edu.nornedor.birds.merlin.accounts.ui.sounds

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.labs.merlinbirdid.app.databinding.SoundItemPlayerBinding
import com.labs.merlinbirdid.model.SoundCallsItem
import com.labs.merlinbirdid.util.FileUtil

import edu.nornedor.birds.lichen.R

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

class SoundItemPlayerView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val binding =
        SoundItemPlayerBinding.inflate(LayoutInflater.from(context), this, true)
    // Recomputed on every read from the current item's file name; null when there is no item or no
    // file name.
    private val spectrogram: File?
        get() = soundItem?.soundCallFileName?.let { FileUtil.getSpectrogram(it) }

    var isMinimalMetadata: Boolean = false

    // Every assignment rebinds, even when the same item is assigned again.
    var soundItem: SoundCallsItem? by Delegates.observable(null) { _, _, _ ->
        onSoundItemUpdated()
    }

    var isPlaying: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) {
            switchIcon(new)
        }
    }

    var onSoundClick: (() -> Unit)? = null

    // A null value clears the total-time text and hides the slash, and a non-null value also sets
    // the spectrogram's total length.
    var durationMillis: Long? by Delegates.observable(null) { _, _, new ->
        val text = new?.let { millis ->
            binding.spectrogram.setTotalDuration(millis)
            formatMillis(millis)
        }
        binding.duration.text = text
        binding.slash.isVisible = text != null
    }

    var currentPositionMillis: Long by Delegates.observable(0L) { _, _, new ->
        onCurrentPositionChanged(new)
    }

    internal fun onSoundItemUpdated() {
        bind()
    }

    // The binding has views with the same names as this view's properties, so those are qualified.
    private fun bind() = with(binding) {
        item = this@SoundItemPlayerView.soundItem
        isMinimalMetadata = this@SoundItemPlayerView.isMinimalMetadata
        this@SoundItemPlayerView.spectrogram?.let { spectrogram.setImage(it) }

        soundItem.setOnClickListener { onSoundClick?.invoke() }
    }

    internal fun onCurrentPositionChanged(position: Long) {
        durationMillis?.let { duration ->
            val progress = position.toFloat() / duration.toFloat()
            binding.progress.progress = (progress * 100).toInt()
        }
        binding.spectrogram.setProgress(position)
        binding.position.text = formatMillis(position)
    }

    internal fun switchIcon(isPlaying: Boolean) {
        val drawable = ContextCompat.getDrawable(
            context, if (isPlaying) {
                R.drawable.lichen_ic_circle_pause_fill
            } else {
                R.drawable.lichen_ic_circle_play_fill
            }
        )
        binding.playPauseButton.setImageDrawable(drawable)
    }

    internal fun formatMillis(millis: Long): String {
        // Truncates to whole seconds, so 1999 ms shows as 1 second.
        return DateUtils.formatElapsedTime(TimeUnit.MILLISECONDS.toSeconds(millis))
    }
}
