/*
 * Compares the installed sound-ID model version with the version stored on a library entry and
 * posts whether reclassification is available.
 */
package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.soundid.data.SoundLibraryItem

import timber.log.Timber

internal class UpdateAvailabilityChecker(
    private val entry: SoundLibraryItem,
    private val model: PlaybackViewModel
) : (Int) -> Unit {
    override fun invoke(installedVersion: Int) {
        // Only a strictly newer installed version counts: installed 3 with entry 2 gives true, and
        // equal versions give false.
        val availability = installedVersion > entry.soundIdModelVersion
        Timber.v(
            "emitUpdateClassificationAvailable(): installedVersion=" + installedVersion + ", entry version="
                + entry.soundIdModelVersion
        )
        // Writes into the view model's mutable backing LiveData through postValue, so it may run
        // off the main thread.
        model._updateClassificationAvailable.postValue(availability)
    }
}
