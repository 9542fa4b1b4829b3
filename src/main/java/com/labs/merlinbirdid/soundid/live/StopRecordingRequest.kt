/*
 * Callback that hands a stop request to the fragment's onStopRecordingRequest.
 */
package com.labs.merlinbirdid.soundid.live

class StopRecordingRequest(
  private val fragment: LiveSoundIdFragmentV3
) : () -> Unit {
  override fun invoke() {
    fragment.onStopRecordingRequest()
  }
}
