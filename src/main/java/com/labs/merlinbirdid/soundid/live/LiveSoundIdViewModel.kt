/*
 * Runs a live sound identification session. Audio samples go to the real-time classifier on the io
 * scheduler, and each classified window updates per-species detection counts, posts a BirdSinging
 * indicator when it holds a bird1 entry, and is fed to the frequency filter. Assigning a non-null
 * recordingLocation starts a filter session. That session's results are narrowed to displayed
 * entries, built into taxon-and-nugget bundles, and published on the main thread, or buffered
 * while no lifecycle owner is started. When a recording is saved, buildSoundLibraryItem turns the
 * accumulated results, counts and positions into a SoundLibraryItem.
 */
package com.labs.merlinbirdid.soundid.live

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.data.SoundIdIndicator
import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCase
import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCase
import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCase
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2.RealTimeSoundIdClassifier
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.usecase.SetIdFlowLocationUseCase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import java.util.Date
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock
import kotlin.properties.Delegates

/**
 * The class is also a DefaultLifecycleObserver. It must be added to a lifecycle for onStart and
 * onStop to switch between delivering and buffering results.
 */
class LiveSoundIdViewModel(
    app: Application,
    private val realTimeClassifier: RealTimeSoundIdClassifier,
    internal val buildSoundIdTaxonUseCase: BuildSoundIdTaxonUseCase,
    internal val bundleNuggetUseCase: BundleNuggetUseCase,
    private val realTimeFrequencyFilter: RealTimeFrequencyFilter,
    private val sortResultsUseCase: SortSoundIdResultsUseCase,
    internal val setIdFlowLocationUseCase: SetIdFlowLocationUseCase
) : AndroidViewModel(app), DefaultLifecycleObserver {

    /**
     * Subscription to classifier windows. Each observeClassifierResults call disposes the old one
     * before replacing it.
     */
    private var classifierResultsDisposable: Disposable? = null
    private val disposables = CompositeDisposable()
    /**
     * Holds the filter session, coverage and results subscriptions. A single clear tears down all
     * three, which happens when a new filter session starts or when the classifier stops.
     */
    private val realTimeFilterDisposables = CompositeDisposable()

    /**
     * Every frequency-filter result received since the last startClassifier, duplicates included.
     * It is the source for saved idResults and detection positions.
     */
    private val allIdResults = mutableListOf<SoundIdResult>()
    /**
     * Species codes that passed the isDisplayed filter during this session. getUniqueIdResults
     * uses it to set isDisplayed on saved results.
     */
    private val displayedBirds = mutableSetOf<String>()

    private val _results = MutableLiveData<List<SoundIdResultBundle>>()
    val results: LiveData<List<SoundIdResultBundle>>
        get() = _results

    private val _soundIdIndicator = MutableLiveData<SoundIdIndicator>()
    val soundIdIndicator: LiveData<SoundIdIndicator>
        get() = _soundIdIndicator

    private val _coverage = MutableLiveData<CheckModelCoverageUseCase.CoverageResult?>()
    val coverage: LiveData<CheckModelCoverageUseCase.CoverageResult?>
        get() = _coverage

    /**
     * Read from preferences on first access, then fixed for this ViewModel's lifetime.
     */
    val isRepeatToTopEnabled by lazy { SharedPreferenceHelper.getSoundModelRepeatsToTopFlag() }

    /**
     * Counts, per id, the classified windows that contain it, with bird1 excluded. Updates arrive
     * on the io scheduler, so every access synchronizes on the map itself.
     */
    private val detectionCounts: MutableMap<String, Int> = mutableMapOf()

    /**
     * Every assignment, null included, is forwarded to setIdFlowLocationUseCase. A non-null value
     * also restarts the frequency filter session, even when the same location is set again.
     */
    var recordingLocation: MerlinLocation? by Delegates.observable(null) { _, _, value ->
        setIdFlowLocationUseCase.setIdFlowLocation(value)
        value?.let { startFrequencyFilterSession(it) }
    }

    /**
     * True between onStart and onStop. It is read and written only under resultsLock.
     */
    private var hasActiveResultsObserver = false
    private val resultsLock = ReentrantLock()
    /**
     * Result lists published while no observer was active, kept in arrival order until the next
     * onStart flushes them.
     */
    private var resultsBuffer = mutableListOf<List<SoundIdResultBundle>>()

    /*
    * Live results observing lifecycle
    * */
    override fun onStart(owner: LifecycleOwner) {
        Timber.v("onStart()")
        resultsLock.withLock {
            hasActiveResultsObserver = true

            // The flush happens inside the same lock as the flag change, so publish cannot
            // interleave between them.
            flushResults()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        Timber.v("onStop()")
        resultsLock.withLock {
            hasActiveResultsObserver = false
        }
    }

    /**
     * Merges all buffered lists into one, keeping the first bundle seen for each species code, and
     * sets it once. For example, buffers [[A,B],[B2,C]] give [A,B,C], and B2 is dropped. An empty
     * buffer sets nothing, so the previous value remains. Setting value requires the main thread.
     */
    private fun flushResults() {
        val recent = resultsBuffer.flatten().distinctBy { it.taxon.bird.speciesCode }
        if (recent.isNotEmpty()) {
            _results.value = recent
        }
        resultsBuffer.clear()
    }

    /**
     * Sets the list directly while an observer is active, otherwise appends it to resultsBuffer.
     * Callers reach this on the main thread after observeOn.
     */
    private fun publish(results: List<SoundIdResultBundle>) =
        resultsLock.withLock {
            if (hasActiveResultsObserver) {
                Timber.v("publish(): $results")
                _results.value = results
            } else {
                Timber.v("publish(): buffering $results")
                resultsBuffer.add(results)
            }
        }

    /*
    * Recording lifecycle
    * */
    private fun observeClassifierResults() {
        Timber.v("observeClassifierResults()")
        // Disposing the previous subscription first means a repeated start does not feed each
        // window into the filter twice.
        classifierResultsDisposable?.dispose()
        // All of this runs on the io scheduler, so the indicator uses postValue and carries the
        // window's start time. An error is only logged, and it ends this subscription.
        classifierResultsDisposable = realTimeClassifier.results
            .doOnNext { updateDetectionCounts(it) }
            .doOnNext { window: ClassifiedWindow ->
                val hasRecentBird = window.results.find { it.id == "bird1" } != null
                if (hasRecentBird) {
                    _soundIdIndicator.postValue(
                        SoundIdIndicator.BirdSinging(window.startMillis)
                    )
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { window: ClassifiedWindow -> realTimeFrequencyFilter.addWindow(window) },
                { e -> Timber.e(e) }
            )
    }

    /**
     * Adds one for each result id other than bird1. For example, counts {X:3} and a window holding
     * X and Y give {X:4, Y:1}.
     */
    private fun updateDetectionCounts(window: ClassifiedWindow) {
        window.results.forEach {
            if (it.id != "bird1") {
                synchronized(detectionCounts) { detectionCounts[it.id] = 1 + (detectionCounts[it.id] ?: 0) }
            }
        }
    }

    /**
     * Disposes the classifier subscription and drops any buffered results that were never flushed.
     */
    private fun stopObservingClassifierResults() {
        Timber.v("stopObservingClassifierResults()")
        classifierResultsDisposable?.dispose()

        resultsBuffer.clear()
    }

    /**
     * Relays each coverage result to _coverage with postValue, so the source thread does not
     * matter. The subscription belongs to realTimeFilterDisposables and ends with the session.
     */
    private fun observeSoundIdCoverage() {
        Timber.v("updateSoundIdCoverage()")
        realTimeFrequencyFilter.coverage
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { _coverage.postValue(it) }
            )
            .addTo(realTimeFilterDisposables)
    }

    /**
     * Each list is first stored whole in allIdResults, then reduced to entries with isDisplayed
     * set. Their codes join displayedBirds, bird1 entries are dropped, and each remaining result
     * becomes a taxon bundled with a nugget. buffer(results.size) regroups the bundles into one
     * list per input list, in the order the builds finish. For example, [bird1, A shown, B hidden]
     * stores all three, records bird1 and A, and publishes [bundle A].
     */
    private fun observeFrequencyFilterResults() {
        Timber.v("observeFrequencyFilterResults()")
        realTimeFrequencyFilter.results
            .doOnNext {
                Timber.v("observeFrequencyFilterResults(): received $it")
                it.forEach {
                    Timber.v("observeFrequencyFilterResults(): ${it.speciesCode} => ${it.isDisplayed}")
                }
            }
            .doOnNext { allIdResults.addAll(it) }
            .map { filterPresentBirds(it) }
            .filter { it.isNotEmpty() }
            .doOnNext { addToDisplayedBirds(it) }
            .map { it.filterNot { isBirdSingingIndicator(it) } }
            .filter { it.isNotEmpty() }
            .flatMap { results ->
                Observable.fromIterable(results)
                    .flatMapSingle { result ->
                        buildSoundIdTaxonUseCase.buildSoundIdTaxon(result)
                            .flatMapSingle { taxon -> bundleNuggetUseCase.bundleNugget(taxon) }
                    }
                    .buffer(results.size)
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext = { publish(it) }
            )
            .addTo(realTimeFilterDisposables)
    }

    /**
     * bird1 entries trigger the singing indicator and are kept out of counts, published bundles,
     * saved results and positions.
     */
    private fun isBirdSingingIndicator(result: SoundIdResult): Boolean {
        return result.speciesCode == "bird1"
    }

    /**
     * displayedBirds is a set, so codes seen before add nothing.
     */
    private fun addToDisplayedBirds(results: List<SoundIdResult>) {
        val speciesCodes = results.map { it.speciesCode }
        Timber.v("addToDisplayedBirds(): $speciesCodes")
        displayedBirds.addAll(speciesCodes)
    }

    private fun filterPresentBirds(results: List<SoundIdResult>): List<SoundIdResult> =
        results.filter { result ->
            result.isDisplayed
        }

    /**
     * Resets the per-session collections, then subscribes to classifier results before open and
     * beginSession. No filter session starts here: a new recording has one only if
     * recordingLocation is assigned again, because stopClassifier shut the previous one down.
     */
    private fun startClassifier() {
        Timber.v("startClassifier()")
        setIdFlowLocationUseCase.setIdFlowLocation(null)

        displayedBirds.clear()
        allIdResults.clear()
        synchronized(detectionCounts) { detectionCounts.clear() }
        observeClassifierResults()
        realTimeClassifier.open()
        realTimeClassifier.beginSession()
    }

    /**
     * Drops the previous session's subscriptions, then starts the new session on io. Coverage and
     * results observers join the same composite, so one clear stops all three.
     */
    private fun startFrequencyFilterSession(location: MerlinLocation) {
        realTimeFilterDisposables.clear()
        realTimeFrequencyFilter.startNewSession(location)
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { Timber.e(it) })
            .addTo(realTimeFilterDisposables)
        observeSoundIdCoverage()
        observeFrequencyFilterResults()
    }

    fun onStartRecording() {
        Timber.v("onStartRecording()")
        startClassifier()
    }

    /**
     * Stops taking classifier windows, shuts down the filter session and ends the classifier
     * session. The classifier stays open until onCleared closes it.
     */
    fun onStopRecording() {
        Timber.v("onStopRecording()")
        stopObservingClassifierResults()
        stopClassifier()
    }

    /**
     * clear() disposes the subscriptions but leaves the composite usable for the next
     * startFrequencyFilterSession.
     */
    private fun stopFrequencyFilterSession() {
        realTimeFilterDisposables.clear()
        realTimeFrequencyFilter.shutdown()
    }

    private fun stopClassifier() {
        Timber.v("stopClassifier()")
        stopFrequencyFilterSession()
        realTimeClassifier.endSession()
    }

    fun onAudioSample(audio: FloatArray) {
        // Forwards the buffer to the classifier on the calling thread.
        realTimeClassifier.onAudioSample(audio)
    }

    /**
     * Follows the same teardown steps as stopping a recording, but closes the classifier instead
     * of only ending its session.
     */
    override fun onCleared() {
        Timber.v("onCleared()")
        super.onCleared()
        stopObservingClassifierResults()
        realTimeFilterDisposables.clear()
        realTimeFrequencyFilter.shutdown()
        realTimeClassifier.close()
        disposables.clear()
    }

    /**
     * Returns one entry per species, bird1 excluded, keeping the first result seen for each code.
     * The entries are sorted by sortResultsUseCase and marked isDisplayed if the code ever passed
     * the display filter. For example, A(hidden), A(shown), B(hidden) give [A displayed, B not],
     * in sorted order.
     */
    private fun getUniqueIdResults(): List<SoundIdResult> {
        return allIdResults
            .filterNot { isBirdSingingIndicator(it) }
            .distinctBy { it.speciesCode }
            .let { sort(it) }
            .map { result ->
                val isDisplayed = displayedBirds.contains(result.speciesCode)
                result.copy(isDisplayed = isDisplayed)
            }
    }

    private fun sort(windows: List<SoundIdResult>): List<SoundIdResult> {
        return sortResultsUseCase.sort(windows)
    }

    /**
     * Both dates are taken at call time. isFilteredByFrequency is true whenever a location is set.
     * The counts are copied under the map's lock, so later windows do not change the saved item.
     */
    fun buildSoundLibraryItem(uri: Uri, name: String, duration: Long): SoundLibraryItem {
        return SoundLibraryItem(
            uri = uri,
            dateCreated = Date(),
            dateRecorded = Date(),
            name = name,
            location = recordingLocation,
            durationMillis = duration,
            idResults = getUniqueIdResults(),
            isFilteredByFrequency = recordingLocation != null,
            detectionCounts = synchronized(detectionCounts) { detectionCounts.toMutableMap() },
            detectionPositions = getDetectionPositions()
        )
    }

    /**
     * Groups results other than bird1 by species code, keeping each soundPosition in arrival
     * order. For example, A@100, B@250, A@900 give {A:[100,900], B:[250]}.
     */
    private fun getDetectionPositions(): Map<String, List<Long>> {
        val result = mutableMapOf<String, MutableList<SoundIdResult>>()
        allIdResults
            .filterNot { isBirdSingingIndicator(it) }
            .forEach {
                result.getOrPut(it.speciesCode) { mutableListOf() }
                    .add(it)
            }

        val ret = mutableMapOf<String, List<Long>>()
        result.forEach {
            ret[it.key] = it.value.map { value -> value.soundPosition }
        }

        return ret
    }
}
