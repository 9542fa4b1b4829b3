/*
 * Stores whether Sound ID debug scores should be shown.
 */
package com.labs.merlinbirdid.soundid.usecase

@Deprecated("use preferences directly in new settings screen")
interface SetDebugSoundIdScoresUseCase {
  fun setShowSoundIdScore(show: Boolean)
}
