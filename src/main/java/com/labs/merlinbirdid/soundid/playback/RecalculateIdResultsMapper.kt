/*
 * Produces a copy of the held item carrying a new ID result list and the current frequency-filter
 * flag, then logs that copy at verbose level.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

import timber.log.Timber

internal class RecalculateIdResultsMapper(
  private val updatedItem: SoundLibraryItem,
  private val viewModel: PlaybackViewModel
) : (List<SoundIdResult>) -> SoundLibraryItem {
  /**
   * The filter flag is read when the list arrives, not when this mapper is built.
   */
  override fun invoke(list: List<SoundIdResult>): SoundLibraryItem =
    updatedItem.copy(
      idResults = list,
      isFilteredByFrequency = viewModel.playbackBirdFrequencyFilter.filterByFrequency
    ).also {
      Timber.v("recalculateIdResults(): updated sound library item to: $it")
    }
}
