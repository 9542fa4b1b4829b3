/*
 * Filters classified audio windows in real time against the species expected at the current
 * location, and lets each species through only the first time it is heard in a session.
 * startNewSession resets the state and looks up the location and present birds on the io
 * scheduler. It then starts one background worker, whether or not the lookup succeeded. Callers
 * push windows into a queue with addWindow; the worker drains that queue under the shared lock,
 * sleeps 200 ms between passes, and emits the filtered copies on windows.
 */
package com.labs.merlinbirdid.soundid.live

import android.os.SystemClock
import com.labs.merlinbirdid.core.location.GetCurrentLocationUseCase
import com.labs.merlinbirdid.soundid.usecase.GetPresentBirdsUseCase
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import timber.log.Timber

class RealTimeBirdFilter(
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
    private val getPresentBirdsUseCase: GetPresentBirdsUseCase
) {

    private val _windows = PublishSubject.create<ClassifiedWindow>()
    val windows: Observable<ClassifiedWindow> = _windows
    /**
     * Holds the species ids already emitted in this session. A species passes at most once until
     * resetState clears the set.
     */
    private val history = mutableSetOf<String>()
    private val presentBirds = mutableListOf<String>()
    private val lock = ReentrantLock()
    private val queue = ConcurrentLinkedQueue<ClassifiedWindow>() // used to hold windows
    private val executor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    /**
     * This flag controls the worker loop. Once it is cleared, the worker exits after its current
     * drain and sleep.
     */
    private var isProcessResults = false
    /**
     * This is derived on each read. An empty list, whether from a failed lookup, the 5 second
     * timeout or no species found, turns frequency filtering off, so only repeats are dropped.
     */
    private val filterByFrequency
        get() = presentBirds.isNotEmpty()

    private val resultsProcessor = Runnable {
        Timber.v("resultsProcessor -> start")
        while (isProcessResults) {
            // Draining under the lock keeps filtering from running while resetState clears the
            // shared collections or while setPresentBirds replaces the list.
            lock.withLock {
                var window = queue.poll()
                while (window != null) {
                    filterWindow(window)
                    window = queue.poll()
                }
            }
            SystemClock.sleep(PROCESSOR_THREAD_SLEEP_MILLIS)
        }
        Timber.v("resultsProcessor -> exit")
    }

    private fun setPresentBirds(presentBirds: List<String>) {
        Timber.v("setPresentBirds")
        lock.withLock {
            this.presentBirds.clear()
            this.presentBirds.addAll(presentBirds)
        }
    }

    /**
     * Emits true only when the location has at least one present species. Any error, including the
     * timeout, yields false, and the worker still starts, filtering only repeats.
     */
    fun startNewSession(): Single<Boolean> =
            getCurrentLocationUseCase.getCurrentLocation()
                .doOnSubscribe{resetState()}
                .flatMapSingle { location -> getPresentBirdsUseCase.getPresentBirds(location, Date()) }
                .timeout(FREQ_DATA_MAX_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .map { birdDetail -> birdDetail.map { it.speciesCode } }
                .doOnSuccess(::setPresentBirds)
                .doOnSuccess { startProcessingResults() }
                .doOnError { startProcessingResults() }
                .map {it.isNotEmpty()}
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())

    private fun resetState() {
        Timber.v("resetState()")
        lock.withLock {
            // Stops the current worker loop before the shared state is cleared for the new
            // session.
            endSession()
            history.clear()
            presentBirds.clear()
            queue.clear()
        }
    }

    fun endSession() {
        Timber.v("endSession()")
        isProcessResults = false
    }

    private fun startProcessingResults() {
        Timber.v("startProcessingResults")
        isProcessResults = true
        // The executor has a single thread, so a newly submitted worker cannot start until any
        // earlier loop has returned.
        executor.submit((resultsProcessor))
    }

    fun addWindow(classifiedWindow: ClassifiedWindow) {
        lock.withLock {
            queue.add(classifiedWindow)
        }
    }

    private fun filterWindow(classifiedWindow: ClassifiedWindow) {
        Timber.v("filterWindow: filter by frequency? $filterByFrequency")
        // A recognition survives only if its id is not yet in history and, when filtering by
        // frequency, is in presentBirds. For example, with presentBirds [a, b] and history {a},
        // results [a, b] yield [b], and history becomes {a, b}.
        val filteredBirds = classifiedWindow.results.mapNotNull { rec ->
            if (!history.contains(rec.id) && filterBirdPresence(rec)) {
                history.add(rec.id)
                rec
            } else {
                null
            }
        }
        val numFiltered = classifiedWindow.results.size - filteredBirds.size
        Timber.v("processResults: filtered out $numFiltered birds")
        // The emitted copy keeps the rest of the original window and records whether the frequency
        // filter was in effect.
        _windows.onNext(classifiedWindow.copy(
            results = filteredBirds,
            usedFilterByFrequency = filterByFrequency
        ))
    }

    private fun filterBirdPresence(rec: SoundRecognition) = if (filterByFrequency) isBirdPresent(rec) else true

    private fun isBirdPresent(rec: SoundRecognition): Boolean {
        val filterIn = presentBirds.contains(rec.id)
        Timber.v("isBirdPresent(): is ${rec.id} present? $filterIn")
        return filterIn
    }

    companion object {
        private const val PROCESSOR_THREAD_SLEEP_MILLIS = 200L
        private const val FREQ_DATA_MAX_TIMEOUT_SECONDS = 5L
    }

}
