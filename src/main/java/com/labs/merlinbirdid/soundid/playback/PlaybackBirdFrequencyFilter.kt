package com.labs.merlinbirdid.soundid.playback

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.soundid.data.PresentBird
import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class PlaybackBirdFrequencyFilter(
    private val getPresentBirdsUseCase: GetPresentBirdsUseCase
) {
    /**
     * Shared between filter calls; each subscription to prepareFrequencyFilter resets it first.
     */
    private val presentBirds = mutableListOf<PresentBird>()

    /**
     * Filtering is active only when present birds were loaded. With no location or a failed load,
     * the list stays empty and every result counts as present.
     */
    val filterByFrequency get() = presentBirds.isNotEmpty()

    /**
     * @param presentBirds a list of birds present at a location
     */
    private fun setPresentBirds(presentBirds: List<PresentBird>) {
        Timber.v("setPresentBirds(): ${presentBirds.count()} birds")
        // Replaces the list rather than appending to it.
        this.presentBirds.clear()
        this.presentBirds += presentBirds
    }

    /**
     * Filter the [results] by frequency, returning an emitter of the results. Populate frequency
     * value using the species code.
     *
     * @param soundIdLibraryItem the sound id library item
     * @param results sound id results
     */
    fun filter(
        soundIdLibraryItem: SoundLibraryItem,
        results: List<SoundIdResult>
    ): Single<List<SoundIdResult>> =
        prepareFrequencyFilter(soundIdLibraryItem)
            .toSingleDefault(results)
            .flattenAsObservable { it }
            .map { result ->
                result.copy(
                    isDisplayed = filterBirdPresence(result),
                    frequencyValue = getFrequencyValue(result.speciesCode, soundIdLibraryItem)
                ).also { Timber.v("filter(): ${result.speciesCode} = ${it.isDisplayed}") }
            }
            .toList()
            .doOnError(Timber::e)
            .subscribeOn(Schedulers.io())

    /**
     * Returns -1.0f when the recording has no date or no entry matches both its week and the
     * species.
     */
    private fun getFrequencyValue(speciesCode: String, soundIdLibraryItem: SoundLibraryItem): Float {
        val frequencyWeek = soundIdLibraryItem
            .dateRecorded
            ?.getFrequencyWeek()
            ?: return PresentBird.UNKNOWN_FREQ_VALUE
        return presentBirds.firstOrNull { it.week == frequencyWeek && it.speciesCode == speciesCode }
            ?.frequencyValue
            ?: PresentBird.UNKNOWN_FREQ_VALUE
    }

    /**
     * Prepare the frequency filter for this recording.
     *
     * If the sound has no [SoundLibraryItem.location] then no present birds are loaded. Errors
     * while loading are logged and swallowed.
     */
    private fun prepareFrequencyFilter(soundIdLibraryItem: SoundLibraryItem): Completable =
        getLocation(soundIdLibraryItem)
            .doOnSubscribe { resetState() } // this is a cold stream so reset state on a trigger
            .flatMapSingle { location ->
                Timber.v("prepareFrequencyFilter(): location = $location")
                getPresentBirdsUseCase.getPresentBirds(location, soundIdLibraryItem.dateRecorded)
                    .map { it.nearbyForSoundId }
            }
            .doOnSuccess { setPresentBirds(it) }
            .doOnError {
                // something went wrong when retrieving the location or frequencies - swallow the error
                Timber.i("There was an error getting frequency data - skipping: $it")
                // Clears anything loaded before the failure, so filtering is switched off rather
                // than left on partial or stale data.
                resetState()
            }
            .ignoreElement()
            .onErrorComplete()

    /**
     * With no location the Maybe completes empty, the lookup is skipped and the list stays empty.
     */
    private fun getLocation(soundIdLibraryItem: SoundLibraryItem): Maybe<MerlinLocation> =
        soundIdLibraryItem.location?.let { Maybe.just(it) } ?: Maybe.empty()

    private fun resetState() {
        Timber.v("resetState()")
        presentBirds.clear()
    }

    private fun filterBirdPresence(result: SoundIdResult): Boolean =
        !filterByFrequency || isBirdPresent(result)

    /**
     * Presence matches on species alone and ignores the week, unlike getFrequencyValue.
     */
    private fun isBirdPresent(result: SoundIdResult): Boolean =
        presentBirds.any { result.speciesCode == it.speciesCode }
}
