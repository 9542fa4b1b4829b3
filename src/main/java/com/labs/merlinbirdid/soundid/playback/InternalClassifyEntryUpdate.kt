/*
 * Maps an installed model version to a copy of the held entry with soundIdModelVersion set to it,
 * leaving every other field as it was.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

internal class InternalClassifyEntryUpdate(private val updatedEntry: SoundLibraryItem) :
  (Int) -> SoundLibraryItem {
  override fun invoke(installedVersion: Int): SoundLibraryItem {
    return updatedEntry.copy(soundIdModelVersion = installedVersion)
  }
}
