package com.labs.merlinbirdid.soundid.live

import android.os.SystemClock
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.data.PresentBird
import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.usecase.GetPresentBirdsUseCase
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetBundledManifestUseCase
import edu.nornedor.birds.merlin.usecase.soundid.GetCoverageDetailsUseCase
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.Date
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RealTimeFrequencyFilter(
    private val getPresentBirdsUseCase: GetPresentBirdsUseCase,
    private val getBundledManifestUseCase: GetBundledManifestUseCase,
    private val checkModelCoverageUseCase: CheckModelCoverageUseCase,
    private val getCoverageDetailsUseCase: GetCoverageDetailsUseCase
) {
    companion object {
        private const val PROCESSOR_THREAD_SLEEP_MILLIS = 200L
    }

    private var isProcessResults = false

    private val _results = PublishSubject.create<List<SoundIdResult>>()
    val results: Observable<List<SoundIdResult>> = _results

    private val presentBirds: MutableList<PresentBird> = mutableListOf() // of species present at location
    private val lock = ReentrantLock()

    private val _location = PublishSubject.create<MerlinLocation>()
    val location: Observable<MerlinLocation> = _location

    private val _coverage = PublishSubject.create<CheckModelCoverageUseCase.CoverageResult>()
    val coverage: Observable<CheckModelCoverageUseCase.CoverageResult> = _coverage

    private fun setPresentBirds(birds: List<PresentBird>) {
        Timber.v( "setPresentBirds")
        lock.withLock {
            presentBirds.clear()
            presentBirds.addAll(birds)
        }
    }

    // window queue to stash the live classified windows
    private val windowQueue: Queue<ClassifiedWindow> = LinkedList<ClassifiedWindow>()

    // window history to build up across searches. prevents loss when current window queue is
    // cleared for new search.
    private val windowHistory: Queue<ClassifiedWindow> = LinkedList<ClassifiedWindow>()
    // background processor runs in this thread
    private val executor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    fun startNewSession(location: MerlinLocation): Completable {
        return getPresentBirdsUseCase.getPresentBirds(location, Date())
            .doOnSubscribe {
                // new session - indicate no result processing is happening
                // start fresh with new window queue made up of carryover history
                prepareNewSession()
            }

            .doOnError { error -> Timber.w(error) }

            .onErrorReturnItem(GetPresentBirdsUseCase.Result())

            .doOnSuccess { result ->
                setPresentBirds(result.nearbyForSoundId)

                // now actually start processing windows in queue
                startProcessingResults()
            }

            // set new coverage info now that we have an updated location
            .flatMapCompletable { result ->
                updateLocationCoverage(
                    location,
                    result.nearbyForExploreBirds,
                    // whether the species list came from the geo model
                    (result.source is GetPresentBirdsUseCase.ResultSource.GeoModel))
            }

            .doOnError { err -> Timber.w(err) }

            // if anything goes wrong in this chain, make sure to set coverage to unknown
            .doOnError { _coverage.onNext(CheckModelCoverageUseCase.CoverageResult.Unknown) }

            .onErrorComplete()

            .subscribeOn(Schedulers.io())
    }

    private fun prepareNewSession() {
        // Clearing the flag lets a running processor leave its loop after its current nap, so
        // windows are not filtered against the old species list.
        isProcessResults = false

        lock.withLock {
            presentBirds.clear()

            // refill the queue with every window from history
            windowQueue.clear()
            // Every window seen so far is queued again, so the whole history is filtered once more
            // against the new location's species list. windowHistory is emptied only by shutdown.
            windowQueue.addAll(windowHistory)
        }
    }

    fun shutdown() {
        Timber.v("close()")

        // The processor thread sees this on its next check and exits after its current nap.
        isProcessResults = false

        lock.withLock {
            presentBirds.clear()
            windowQueue.clear()
            windowHistory.clear()
        }
    }

    private fun startProcessingResults() {
        Timber.v("startProcessingResults")

        isProcessResults = true

        // The executor has a single thread, so a newly submitted processor starts only after any
        // earlier one has returned, and at most one drains the queue at a time.
        executor.submit(resultsProcessor)
    }

    /**
     * Drains every queued window, then sleeps 200 ms before checking again, and exits once
     * isProcessResults is false. Filtering happens while holding the lock, so presentBirds cannot
     * be swapped by setPresentBirds partway through a window.
     */
    private val resultsProcessor = Runnable {
        Timber.v("resultsProcessor -> start")

        try {
            while(isProcessResults) {
                lock.withLock {
                    var window = windowQueue.poll()
                    while (window != null) {
                        filter(window!!)
                        window = windowQueue.poll()
                    }
                }

                // throttle processor by napping for a bit
                SystemClock.sleep(PROCESSOR_THREAD_SLEEP_MILLIS)
            }
        }
        catch (e: Throwable) {
            Timber.i(e.message)
        }

        Timber.v("resultsProcessor -> exit")
    }

    // adds the classified window to current queue for processing but also to history queue for reuse
    fun addWindow(window: ClassifiedWindow) {
        // Each window goes into both queues under one lock, so the processor never sees it in one
        // queue but not the other.
        lock.withLock {
            Timber.v("addWindow: ${window}")
            windowQueue.add(window)
            windowHistory.add(window)
        }
    }

    /**
     * Maps each species/confidence pair of the window to a result that records whether the
     * corresponding species is nearby, along with its frequency value.
     */
    private fun filter(window: ClassifiedWindow) {
        val classifications = window.results
        val results = classifications.map { classification ->
            val isPresent = isBirdPresent(classification)
            val birdFrequencyValue = getFrequencyValue(classification.id)
            SoundIdResult(classification.id, classification.confidence, window.startMillis, isPresent, birdFrequencyValue)
        }

        // Emits one list per window, in the same order as window.results. A window with no
        // classifications emits an empty list.
        _results.onNext(results)
    }

    /**
     * Uses the first present bird with a matching species code.
     */
    private fun getFrequencyValue(speciesCode: String): Float {
        for (bird in presentBirds) {
            if (bird.speciesCode == speciesCode) {
                return bird.frequencyValue
            }
        }

        // no matching present bird, so return an obviously bogus frequency value
        return PresentBird.UNKNOWN_FREQ_VALUE
    }

    private fun isBirdPresent(rec: SoundRecognition): Boolean {
        val result = presentBirds.any { rec.id == it.speciesCode }
        Timber.v("isBirdPresent(): is ${rec.id} present? $result")
        return result
    }

    fun updateLocationCoverage(location: MerlinLocation, birds: List<PresentBird>, isGeoModel: Boolean): Completable {
        return getBundledManifestUseCase.getManifest()
            .flatMap { manifest -> checkModelCoverageUseCase.checkCoverage(location.toLocation(), manifest)
                .flatMap{ coverageResult -> processCoverageResult(coverageResult, birds, isGeoModel) } }

            .doOnError { err -> Timber.w(err) }

            .onErrorReturnItem(CheckModelCoverageUseCase.CoverageResult.Unknown)

            .doOnSuccess { result ->
                _coverage.onNext(result)
            }

            .ignoreElement()

            .subscribeOn(Schedulers.io())
    }

    internal fun processCoverageResult(result: CheckModelCoverageUseCase.CoverageResult, presentBirds: List<PresentBird>, isGeoModel: Boolean): Single<CheckModelCoverageUseCase.CoverageResult> {
        // Only NotCovered results are enriched with details for the present species codes; every
        // other result passes through unchanged.
        return if (result is CheckModelCoverageUseCase.CoverageResult.NotCovered) {
            val speciesCodes = presentBirds.map { it.speciesCode }
            getCoverageDetailsUseCase.getCoverageDetails(speciesCodes, isGeoModel)
                .map { info ->
                    result.copy(info)
                }
        }

        // all other coverage types just get returned directly
        else {
            Single.just(result)
        }
    }
}
