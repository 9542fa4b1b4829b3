package com.labs.merlinbirdid.soundid.live

/**
 * Forwards a species code and audio flag unchanged to the fragment's openSpeciesAccount.
 */
class OpenSpeciesAccount(private val fragment: LiveSoundIdFragmentV3) : (String, Boolean) -> Unit {
  override fun invoke(ebirdCode: String, isAudio: Boolean) {
    fragment.openSpeciesAccount(ebirdCode, isAudio)
  }
}
