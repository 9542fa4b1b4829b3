/*
 * Property delegate that runs after every assignment of the library item, rebuilding the view
 * model's highlight and tap helpers and publishing the new item along with its coverage.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class SoundLibraryItemObservable(
  initialValue: SoundLibraryItem?,
  private val viewModel: PlaybackViewModel
) : ObservableProperty<SoundLibraryItem?>(initialValue) {
  override fun afterChange(
    property: KProperty<*>,
    oldValue: SoundLibraryItem?,
    newValue: SoundLibraryItem?
  ) {
    viewModel.run {
      // Both helpers are cleared first, so assigning null leaves no helpers that were built for
      // the previous item.
      highlightHelper = null
      speciesTapHelper = null
      if (newValue != null) {
        highlightHelper = HighlightHelper(newValue)
        speciesTapHelper = SpeciesTapHelper(newValue)
        _soundLibraryItem.postValue(newValue)
        emitUpdatedCoverage(newValue)
      }
    }
  }
}
