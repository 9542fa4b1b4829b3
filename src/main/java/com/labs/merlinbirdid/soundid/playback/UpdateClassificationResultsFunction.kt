/*
 * Passes each sound library item to the interactor's updateClassificationResults and returns the
 * resulting Completable for the caller to chain or subscribe to.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor

import io.reactivex.Completable

internal class UpdateClassificationResultsFunction(private val interactor: SoundLibraryInteractor) :
  (SoundLibraryItem) -> Completable {
  override fun invoke(it: SoundLibraryItem): Completable =
    interactor.updateClassificationResults(it)
}
