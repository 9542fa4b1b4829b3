/*
 * Passes the requested Sound ID debug-score flag straight to SharedPreferenceHelper and keeps no
 * state of its own.
 */
package com.labs.merlinbirdid.soundid.usecase

import com.labs.merlinbirdid.util.SharedPreferenceHelper

@Deprecated("use preferences directly in new settings screen")
class SetDebugSoundIdScoresUseCaseImpl : SetDebugSoundIdScoresUseCase {

  override fun setShowSoundIdScore(show: Boolean) {
    SharedPreferenceHelper.setShowSoundIdDebugScoresFlag(show)
  }
}
