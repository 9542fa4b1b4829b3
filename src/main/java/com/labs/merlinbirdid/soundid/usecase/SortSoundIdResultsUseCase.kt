/*
 * Contract for returning a list of Sound ID results in a new order.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.soundid.data.SoundIdResult

interface SortSoundIdResultsUseCase {
  fun sort(windows: List<SoundIdResult>) : List<SoundIdResult>
}
