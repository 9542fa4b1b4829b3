package com.labs.merlinbirdid.soundid.live

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class RecordingStateObserver(
  initialValue: Boolean,
  private val fragment: LiveSoundIdFragmentV3
) : ObservableProperty<Boolean>(initialValue) {
  /**
   * Runs after every assignment; with no view, only the back callback changes.
   */
  override fun afterChange(
    property: KProperty<*>,
    oldValue: Boolean,
    newValue: Boolean
  ) {
    // Update Back Button state
    fragment.backButtonCallback.isEnabled = newValue

    // Request screen be kept on while recording
    fragment.view?.keepScreenOn = newValue
  }
}
