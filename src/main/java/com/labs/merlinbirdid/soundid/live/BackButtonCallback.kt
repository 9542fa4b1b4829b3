/*
 * A back-press callback, enabled from construction, that logs the fragment's recording flag and
 * hands the press to onCloseRequest.
 */
package com.labs.merlinbirdid.soundid.live

import androidx.activity.OnBackPressedCallback
import timber.log.Timber

class BackButtonCallback(private val fragment: LiveSoundIdFragmentV3) : OnBackPressedCallback(true) {
  override fun handleOnBackPressed() {
    Timber.v("handleOnBackPressed(): ${fragment.isRecording}")
    fragment.onCloseRequest()
  }
}
