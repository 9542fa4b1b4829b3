/*
 * Immutable snapshot of what the playback screen shows; because every field has a default,
 * UiState() is an empty, non-loading file-mode state.
 */
package com.labs.merlinbirdid.soundid.playback

import android.content.Context

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.util.DateFormatUtil

import edu.nornedor.birds.merlin.audio.view.SpectrogramSelection

data class UiState(
  val title: String = "",
  val subtitle: String = "",
  val location: MerlinLocation? = null,
  val specSelection: SpectrogramSelection? = null,
  val screenMode: PlaybackScreenMode = PlaybackScreenMode.FILE,
  val resultsCount: Int = 0,
  val isLoading: Boolean = false,
) {
  /**
   * Returns null when there is no spectrogram selection; otherwise it formats the start, the end
   * and their difference as durations, e.g. 1500 and 4000 ms give a length of 2500 ms.
   */
  fun getFormattedSpecSelection(context: Context): String? =
    specSelection?.run {
      context.getString(
        R.string.spectrogram_selection_interval,
        DateFormatUtil.formatDurationWithDecimal(startMillis),
        DateFormatUtil.formatDurationWithDecimal(endMillis),
        DateFormatUtil.formatDurationWithDecimal(endMillis - startMillis)
      )
    }
}
