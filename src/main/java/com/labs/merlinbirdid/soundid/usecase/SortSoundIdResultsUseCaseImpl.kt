/*
 * Returns a new list ordered by ascending soundPosition. Because sortedBy is stable, results at
 * equal positions keep their input order.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.soundid.data.SoundIdResult

class SortSoundIdResultsUseCaseImpl : SortSoundIdResultsUseCase {
  override fun sort(windows: List<SoundIdResult>): List<SoundIdResult> = windows.sortedBy { it.soundPosition }
}
