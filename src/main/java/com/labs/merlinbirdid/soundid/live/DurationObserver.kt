/*
 * Property delegate for a Long duration that, after each assignment, writes the value through the
 * fragment's durationFormatter into the duration view.
 */
package com.labs.merlinbirdid.soundid.live

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class DurationObserver(
  initialValue: Long,
  private val fragment: LiveSoundIdFragmentV3
) : ObservableProperty<Long>(initialValue) {
  override fun afterChange(
    property: KProperty<*>,
    oldValue: Long,
    newValue: Long
  ) {
    // This runs on every set, even when the value is unchanged, so the setter must be on a thread
    // allowed to touch views.
    fragment.viewBinding.duration.text = fragment.durationFormatter.format(newValue)
  }
}
