/*
 * Property delegate for the file name: every assignment, including one with an unchanged value,
 * makes the fragment refresh its file-name header.
 */
package com.labs.merlinbirdid.soundid.live

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FileNameObserver(
  initialValue: String,
  private val fragment: LiveSoundIdFragmentV3
) : ObservableProperty<String>(initialValue) {
  override fun afterChange(
    property: KProperty<*>,
    oldValue: String,
    newValue: String
  ) {
    fragment.updateFileNameHeader()
  }
}
