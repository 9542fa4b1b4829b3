/*
 * Backs the sound playback screen for one sound library item. Audio is imported from a Uri, or a
 * stored item is loaded by Uri. An item with no model version is classified and saved first, then
 * reloaded. After that a spectrogram (cached or newly generated) and result bundles are built in
 * parallel, and the screen gets a single State. Every read from the repository goes through the
 * soundLibItem delegate, which republishes the item, rebuilds the highlight and tap helpers and
 * refreshes coverage. Playback position callbacks drive species highlights and tap-to-jump, and
 * onCleared disposes all subscriptions.
 */
package com.labs.merlinbirdid.soundid.playback

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.soundid.data.SoundIdResult
import com.labs.merlinbirdid.soundid.data.SoundIdResultBundle
import com.labs.merlinbirdid.soundid.data.SoundLibraryItem
import com.labs.merlinbirdid.soundid.playback.usecase.PlaybackCoverageUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.data.ImportAudioResult
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.DeleteSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.ImportAudioUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.RenameSoundLibraryItemUseCase
import com.labs.merlinbirdid.soundid.soundlibrary.usecase.SoundLibraryInteractor
import com.labs.merlinbirdid.soundid.usecase.BuildSoundIdTaxonUseCase
import com.labs.merlinbirdid.soundid.usecase.BundleNuggetUseCase
import com.labs.merlinbirdid.soundid.usecase.ClassifyAudioFileUseCase
import com.labs.merlinbirdid.soundid.usecase.SortSoundIdResultsUseCase
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.BirdIdDataManager
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.audio.spectrogram.GenerateStaticSpectrogramUseCase
import edu.nornedor.birds.merlin.audio.spectrogram.StaticSpectrogramResult
import edu.nornedor.birds.merlin.audio.view.SpectrogramSelection
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsActivity
import edu.nornedor.birds.merlin.sound.soundid.data.ClassifiedWindow
import edu.nornedor.birds.merlin.sound.soundid.usecase.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Date
import kotlin.properties.Delegates
import timber.log.Timber

/**
 * Uses AndroidViewModel so getApplication() can reach shared preferences, tracking and explore
 * intents without holding an Activity.
 */
class PlaybackViewModel(
    app: Application,
    private val generateSpectrogramUseCase: GenerateStaticSpectrogramUseCase,
    private val classifyAudioFileUseCase: ClassifyAudioFileUseCase,
    private val buildSoundIdTaxonUseCase: BuildSoundIdTaxonUseCase,
    private val soundLibraryInteractor: SoundLibraryInteractor,
    private val importAudioUseCase: ImportAudioUseCase,
    private val renameAudioUseCase: RenameSoundLibraryItemUseCase,
    internal val playbackBirdFrequencyFilter: PlaybackBirdFrequencyFilter,
    private val sortResultsUseCase: SortSoundIdResultsUseCase,
    private val deleteEntryUseCase: DeleteSoundLibraryItemUseCase,
    private val soundIdVersionUseCase: GetSoundIdVersionUseCase,
    private val getCoverageUseCase: PlaybackCoverageUseCase,
    internal val bundleNuggetUseCase: BundleNuggetUseCase
) : AndroidViewModel(app) {

    /**
     * Holds the load, results, coverage and version subscriptions; onCleared clears it, which
     * disposes them.
     */
    private val disposables = CompositeDisposable()

    init {
        // The flow type stays SOUND while this view model lives and is reset to null in onCleared.
        BirdIdDataManager.getInstance().setFlowType(BirdIdDataManager.BirdIdFlowType.SOUND)
    }

    // classify disposables
    private var classifyAudioDisposable: Disposable? = null
    /**
     * Kept apart from disposables so that starting a new selection classification can dispose only
     * the previous one.
     */
    private var classifySelectionDisposable: Disposable? = null

    // generate spectrogram disposable
    private var generateSpectrogramDisposable: Disposable? = null

    // import disposable
    private var importDisposable: Disposable? = null

    /**
     * Posted from the soundLibItem delegate, so it changes only after a repository read or an
     * explicit assignment.
     */
    private val _soundLibraryItem: MutableLiveData<SoundLibraryItem> = MutableLiveData()
    val soundLibraryItem: LiveData<SoundLibraryItem>
        get() = _soundLibraryItem

    /**
     * Posted true when the installed sound ID model version is newer than the version stored on
     * the loaded item.
     */
    internal val _updateClassificationAvailable: MutableLiveData<Boolean> = MutableLiveData()
    val updateClassificationAvailable: LiveData<Boolean>
        get() = _updateClassificationAvailable

    /**
     * Carries the position to jump to after a species tap; it is set synchronously with value, not
     * postValue.
     */
    private val _speciesPosition: MutableLiveData<Long> = MutableLiveData()
    val speciesPosition: LiveData<Long>
        get() = _speciesPosition

    /**
     * Single stream for the screen's phase; see State for the values posted along the import, load
     * and classify path.
     */
    private val _state = MutableLiveData<State>()
    val state: LiveData<State>
        get() = _state

    /**
     * One signal is posted per species that processHighlights finds at the current playback
     * position.
     */
    private val _highlight = MutableLiveData<HighlightSignal>()
    val highlight: LiveData<HighlightSignal>
        get() = _highlight

    /**
     * Both helpers are null until an item is loaded, so highlight and tap handling do nothing
     * before that.
     */
    internal var highlightHelper: HighlightHelper? = null
    internal var speciesTapHelper: SpeciesTapHelper? = null


    // publishes the current item and refreshes its coverage whenever it changes
    private var soundLibItem: SoundLibraryItem? by Delegates.observable<SoundLibraryItem?>(null) { _, _, item ->
        _soundLibraryItem.postValue(item)
        // Both helpers are rebuilt from the new item, and a null item clears them.
        highlightHelper = item?.let(::HighlightHelper)
        speciesTapHelper = item?.let(::SpeciesTapHelper)
        item?.run {
            // Coverage depends on the item's location and date, so it is requeried on each
            // assignment.
            emitUpdatedCoverage(this)
        }
    }

    /**
     * Exposed read-only through coverage below.
     */
    private val _coverage = MutableLiveData<CheckModelCoverageUseCase.CoverageResult>()

    /**
     * Updated on every callback, playing or paused, so a tap while paused searches from the paused
     * spot.
     */
    private var playbackPosition = 0L

    /**
     * Looks up coverage for the item's location and recording date; on error it only logs, so
     * coverage keeps its previous value.
     */
    internal fun emitUpdatedCoverage(item: SoundLibraryItem) {
        getCoverageUseCase.getCoverage(item.location, item.dateRecorded)
            .subscribeBy(
                onError = Timber::e,
                onSuccess = _coverage::postValue
            )
            .addTo(disposables)
    }

    /**
     * Reports false while no item is loaded.
     */
    fun isFilteredByFrequency() = soundLibItem?.isFilteredByFrequency ?: false

    /**
     * Read from and written to preferences on every access; nothing is cached in the view model.
     */
    var spectrogramSelectionHelpAlreadyDisplayed: Boolean
        get() = SharedPreferenceHelper.getSoundIdSpectrogramSelectionBubbleDisplayed(getApplication())
        set(displayed) = SharedPreferenceHelper.setSoundIdSpectrogramSelectionBubbleDisplayed(getApplication(), displayed)

    var multipleResultsHelpAlreadyDisplayed: Boolean
        get() = SharedPreferenceHelper.getSoundIdFirstResultsBubbleDisplayed(getApplication())
        set(displayed) = SharedPreferenceHelper.setSoundIdFirstResultsBubbleDisplayed(getApplication(), displayed)

    val coverage: LiveData<CheckModelCoverageUseCase.CoverageResult> = _coverage

    @SuppressLint("CheckResult")
    fun import(uri: Uri) {
        Timber.v("import(): $uri")
        _state.postValue(State.Converting)

        cancelImport()
        importAudioUseCase
            .import(uri)
            .doOnSubscribe { importDisposable = it }
            .doOnSuccess {
                if (it is ImportAudioResult.Success) {
                    // Passing Converting keeps the screen in the converting phase until
                    // classification posts Classifying.
                    loadSoundLibraryItem(it.item.uri, State.Converting)
                } else if (it is ImportAudioResult.Failure) {
                    _state.postValue(State.Error(it.error))
                }
            }
            .doOnError {
                _state.postValue(State.Error(it))
            }
            .subscribeBy(
                onError = Timber::e
            )
    }

    /**
     * Disposes only if the import is still running; a null or finished import is left alone.
     */
    private fun cancelImport() {
        Timber.v("cancelImport()")
        importDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadSoundLibraryItem(uri: Uri, initialState: State = State.Loading) {
        Timber.v("loadSoundLibraryItem(): $uri")
        _state.postValue(initialState)
        getSoundFromRepository(uri)
            .doOnSubscribe(disposables::add)
            .doOnSuccess { entry ->
                if (entry.soundIdModelVersion <= 0) {
                    // the sound has been imported, but not yet classified - let's do that
                    classifyAudio(entry)
                } else {
                    // Only reached for items that are already classified.
                    handleSpectrogramAndResults(entry)
                    emitUpdateClassificationAvailable(entry)
                }
            }
            .doOnError {
                _state.postValue(State.Error(it))
            }
            .subscribeBy(onError = Timber::e)
    }

    /**
     * Builds the spectrogram and the result bundles on io threads in parallel and posts one Ready
     * once both finish. An empty spectrogram Maybe makes toSingle fail, which posts Error, while
     * failures while building results become an empty list.
     */
    private fun handleSpectrogramAndResults(entry: SoundLibraryItem) {
        Timber.v("handleSpectrogramAndResults()")
        _state.postValue(State.Loading)
        val spectrogramObs: Single<File> = getSpectrogram(entry)
            .toSingle()
            .subscribeOn(Schedulers.io())
        val resultsObs: Single<List<SoundIdResultBundle>> = processItemIdResults(entry)
            .subscribeOn(Schedulers.io())

        spectrogramObs
            .zipWith(resultsObs) { spectrogram, results -> State.Ready(spectrogram, results) }
            .doOnSubscribe(disposables::add)
            .doOnSuccess(_state::postValue)
            .doOnError {
                _state.postValue(State.Error(it))
            }
            .subscribeBy(onError = Timber::e)
    }

    /**
     * Every reread of the item goes through here, so each successful read refreshes the helpers,
     * the published item and the coverage.
     */
    private fun getSoundFromRepository(uri: Uri): Maybe<SoundLibraryItem> {
        return soundLibraryInteractor
            .getSound(uri)
            .doOnSuccess { soundLibItem = it }
    }

    @SuppressLint("CheckResult")
    fun reClassify() {
        Timber.v("reClassify(): $soundLibItem")
        soundLibItem?.run {
            internalClassify(this)
                .doOnSubscribe(disposables::add)
                .subscribeBy(
                    onError = Timber::e,
                    onComplete = { loadSoundLibraryItem(uri, State.Classifying) }
                )
        }
    }

    /**
     * A failed version lookup becomes 0, which never exceeds a stored version here. For example,
     * installed version 3 against stored version 2 posts true.
     */
    private fun emitUpdateClassificationAvailable(entry: SoundLibraryItem) : Disposable {
        return soundIdVersionUseCase
            .getSoundIdVersion()
            .doOnError(Timber::e)
            .onErrorReturnItem(0)
            .subscribeBy(onSuccess = { version ->
                _updateClassificationAvailable.postValue(version > entry.soundIdModelVersion)
            })
            .addTo(disposables)
    }

    /**
     * Turns each stored result into a taxon and then a bundle. Any error yields an empty list, so
     * the screen still reaches Ready with the spectrogram.
     */
    private fun processItemIdResults(item: SoundLibraryItem): Single<List<SoundIdResultBundle>> {
        return if (item.idResults.isEmpty()) {
            Single.just(listOf())
        } else {
            Observable.fromIterable(item.idResults.removeBirdSingingIndicator())
                .doOnSubscribe { disposables.add(it) }
                .filter { it.speciesCode != "bird1" }
                .flatMapSingle { res ->
                    buildSoundIdTaxonUseCase.buildSoundIdTaxon(res)
                        .flatMapSingle { taxon -> bundleNuggetUseCase.bundleNugget(taxon) }
                }
                .toList()
                .doOnError(Timber::e)
                .onErrorReturnItem(listOf())
        }
    }

    @SuppressLint("CheckResult")
    private fun classifyAudio(entry: SoundLibraryItem) {
        Timber.v("classifyAudio()")
        classifyAudioDisposable?.dispose()
        internalClassify(entry)
            .doOnSubscribe { classifyAudioDisposable = it }
            .doOnComplete { loadSoundLibraryItem(entry.uri, State.Classifying) }
            .subscribeBy(onError = Timber::e)
    }

    /**
     * Classifies the whole file, keeps the first window hit per species, sorts it, drops the
     * bird-singing code and applies the frequency filter. It then attaches detection data and the
     * current model version and saves the result. allIdResults is filled from the raw windows
     * before de-duplication. For example, species X at windows 0 and 3000 gives one idResult at 0,
     * detectionPositions X=[0, 3000] and detectionCounts X=2.
     */
    private fun internalClassify(item: SoundLibraryItem): Completable {
        val allIdResults = mutableListOf<SoundIdResult>()

        return classifyAudioFileUseCase
            .classify(item)
            .doOnSubscribe { _state.postValue(State.Classifying) }
            .doOnSuccess { windows -> allIdResults.addAll(getAllSoundIdResults(windows)) }
            .map(this::filterUniqueBirds)
            .map(this::sort)
            .map { results -> results.removeBirdSingingIndicator() }
            .flatMap { results ->
                playbackBirdFrequencyFilter.filter(item, results)
            }
            .map { results ->
                Timber.v("internalClassify(): $results")
                // Runs after doOnSuccess has filled allIdResults, because map executes downstream
                // of it in the same chain.
                val detPos = getDetectionPositions(allIdResults)

                // The version is added in the next step, so the saved copy carries the model that
                // produced these results.
                item.copy(
                    idResults = results,
                    isFilteredByFrequency = playbackBirdFrequencyFilter.filterByFrequency,
                    detectionCounts = countDetections(detPos),
                    detectionPositions = detPos,
                )
            }
            .flatMap { updatedEntry ->
                soundIdVersionUseCase.getSoundIdVersion()
                    .map { version -> updatedEntry.copy(soundIdModelVersion = version) }
            }
            .flatMapCompletable(soundLibraryInteractor::updateClassificationResults)
            .doOnError(Timber::e)
    }
    /**
     * Counts positions per species, for example [0, 3000, 6000] gives 3.
     */
    private fun countDetections(detPos: Map<String, List<Long>>): Map<String, Int> {
        return detPos.mapValues { it.value.size }
    }

    /**
     * Walks windows in order and keeps only the first recognition per species code, with that
     * window's confidence and start time, even if a later window scores higher.
     */
    internal fun filterUniqueBirds(windows: List<ClassifiedWindow>): List<SoundIdResult> {
        val results = mutableListOf<SoundIdResult>()
        for (data in windows) {
            for (recognition in data.results) {
                if (results.none { it.speciesCode == recognition.id }) {
                    results.add(SoundIdResult(recognition.id, recognition.confidence, data.startMillis, false))
                }
            }
        }

        return results
    }

    /**
     * Emits one result per recognition per window with the window start as its position, in window
     * order, with no de-duplication.
     */
    internal fun getAllSoundIdResults(windows: List<ClassifiedWindow>): List<SoundIdResult> {
        val results = mutableListOf<List<SoundIdResult>>()
        for (data in windows) {
            results.add(data.results.map { SoundIdResult(it.id, it.confidence, data.startMillis, false) })
        }

        return results.flatten()
    }

    /**
     * Groups window start times by species code in encounter order and excludes the bird-singing
     * code.
     */
    private fun getDetectionPositions(allIdResults: List<SoundIdResult>) : Map<String, List<Long>> {
        return allIdResults
            .filter { it.speciesCode != "bird1" }
            .groupBy(keySelector = { it.speciesCode },
                valueTransform = { it.soundPosition })
    }

    /**
     * Run a list of [SoundIdResult] through a [SortSoundIdResultsUseCase].
     */
    internal fun sort(windows: List<SoundIdResult>) : List<SoundIdResult> {
        return sortResultsUseCase.sort(windows)
    }

    /**
     * Drops the result coded "bird1", which the code elsewhere calls the bird-singing indicator.
     */
    private fun List<SoundIdResult>.removeBirdSingingIndicator(): List<SoundIdResult> {
        return filter { it.speciesCode != "bird1" }
    }

    @SuppressLint("CheckResult")
    fun classifySelection(selection: SpectrogramSelection) {
        Timber.v("classifySelection(): $selection")
        _state.postValue(State.ClassifyingSelection(selection))
        classifySelectionDisposable?.dispose()
        soundLibItem?.run {
            // All bundles are posted together in one SelectionClassificationReady. When
            // nothing survives the filters, the posted list is empty. The observeOn comes
            // after doOnSuccess, so posting happens on the upstream thread.
            classifyAudioFileUseCase
                .classify(this, selection)
                .doOnSubscribe { classifySelectionDisposable = it }
                .map(this@PlaybackViewModel::filterUniqueBirds)
                .flatMap { results ->
                    playbackBirdFrequencyFilter.filter(this, results)
                }
                .flattenAsObservable { results ->
                    results.removeBirdSingingIndicator()
                }
                // make sure we are not trying to build a taxon for the "bird singing" coded result
                .filter { it.speciesCode != "bird1" }
                .flatMapSingle { res ->
                    buildSoundIdTaxonUseCase.buildSoundIdTaxon(res)
                        .flatMapSingle { taxon -> bundleNuggetUseCase.bundleNugget(taxon) }
                }
                .toList()
                .doOnSuccess {
                    // swap selection results in the currently displayed spectrogram
                    _state.postValue(State.SelectionClassificationReady(selection, it))
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = Timber::e)
        }
    }

    /**
     * Reuses the stored spectrogram only when its file still exists. A missing path or a deleted
     * file leads to regeneration.
     */
    private fun getSpectrogram(entry: SoundLibraryItem): Maybe<File> {
        val file = entry.spectrogram
        return if (file?.exists() == true) {
            // if the spectrogram file exists, use that file
            Maybe.just(file)
        } else {
            // if we don't have a spectrogram, generate it
            createSpectrogram(entry)
        }
    }

    /**
     * Generate a spectrogram. Update the database
     * with the file path. Emit the [File] containing the spectrogram image.
     *
     * You'll want to run this on [Schedulers.io].
     */
    private fun createSpectrogram(entry: SoundLibraryItem): Maybe<File> {
        // A result that is not Success filters to an empty Maybe. On success the path is saved and
        // the item is reread, so soundLibItem carries the new path before the file is emitted.
        return generateSpectrogramUseCase
            .generateSpectrogram(entry.uri)
            .doOnSubscribe {
                // Only one generation runs at a time; a new subscription disposes the previous
                // one.
                generateSpectrogramDisposable?.dispose()
                generateSpectrogramDisposable = it
            }
            .filter { it is StaticSpectrogramResult.Success }
            .map { (it as StaticSpectrogramResult.Success).bitmapFile }
            .flatMap { bitmapFile ->
                soundLibraryInteractor
                    .setSpectrogramPath(entry, bitmapFile)
                    .andThen(getSoundFromRepository(entry.uri).ignoreElement())
                    .toSingleDefault(bitmapFile)
                    .toMaybe()
            }
    }

    @SuppressLint("CheckResult")
    fun rename(name: String) {
        soundLibItem?.run {
            val updatedEntry = copy(name = name)
            renameAudioUseCase
                .rename(updatedEntry)
                .toSingleDefault(updatedEntry)
                // make sure the soundLibItem is re-pulled and populated
                .flatMapCompletable { getSoundFromRepository(this.uri).ignoreElement() }
                .subscribeBy(onError = Timber::e)
        }
    }

    /**
     * The copy is not saved here; recalculateIdResults saves it and reloads. The tracking event
     * fires as soon as the call is made, before the async work finishes.
     */
    fun setLocation(location: MerlinLocation?) {
        soundLibItem?.run {
            val updatedItem = copy(location = location)
            recalculateIdResults(updatedItem)
            AppTracking.onSoundIdLocationChange()
        }

    }

    /**
     * Same flow as setLocation, with the recording date instead of the location.
     */
    fun setDateRecorded(date: Date?) {
        soundLibItem?.run {
            val updatedItem = copy(dateRecorded = date)
            recalculateIdResults(updatedItem)
            AppTracking.onSoundIdDateChange()
        }
    }

    @SuppressLint("CheckResult")
    private fun recalculateIdResults(updatedItem: SoundLibraryItem) {
        Timber.v("recalculateIdResults(): $updatedItem")
        _state.postValue(State.Loading)
        playbackBirdFrequencyFilter.filter(updatedItem, updatedItem.idResults)
            .doOnSubscribe(disposables::add)
            .map { results ->
                updatedItem.copy(
                    idResults = results,
                    isFilteredByFrequency = playbackBirdFrequencyFilter.filterByFrequency
                )
            }
            .flatMapCompletable {
                Timber.v("recalculateIdResults(): updating item to: $it")
                // andThen makes the item update finish before the classification results are
                // written.
                soundLibraryInteractor.update(it)
                    .andThen(soundLibraryInteractor.updateClassificationResults(it))
            }
            .doOnError(Timber::e)
            .onErrorComplete()
            .subscribeBy(
                onError = Timber::e,
                onComplete =  {
                    Timber.v("recalculateIdResults(): recalculated results, let's reload the sound library item")
                    loadSoundLibraryItem(updatedItem.uri)
                }
            )
    }

    /**
     * Nothing is deleted until the caller subscribes; with no item loaded the Completable fails at
     * once.
     */
    fun delete(): Completable {
        return soundLibItem
            ?.run(deleteEntryUseCase::delete)
            ?: Completable.error(IllegalArgumentException("item not found"))
    }

    fun reportNoMatches() {
        AppTracking.onReportNoMatches(getApplication())
    }

    /**
     * Carries only a species code; the playback view decides how to show it.
     */
    data class HighlightSignal(val speciesCode: String)

    companion object {
        const val AUDIO_UPDATER_DELAY_MILLIS = 50L
    }

    // region UI state
    sealed class State {
        /**
         * Posted at the start of an import and kept until classification starts.
         */
        object Converting : State()
        object Loading : State()
        object Classifying : State()
        data class ClassifyingSelection(val selection: SpectrogramSelection) : State()
        /**
         * Posted once both the spectrogram and the result bundles are available.
         */
        data class Ready(val spectrogram: File?, val idResults: List<SoundIdResultBundle>) : State()
        data class SelectionClassificationReady(
            val selection: SpectrogramSelection,
            val idResults: List<SoundIdResultBundle>
        ) : State()

        /**
         * The throwable is whatever failed in import, load or result building, and may be null.
         */
        data class Error(val error: Throwable? = null) : State()
    }
    // endregion

    fun getIntentExploreNearbyBirds() : Intent {
        // Chooses the explore deep link by whether the recording has a location.
        val loc = soundLibItem?.location

        return if (loc == null) {
            // if we have no location, send the user to "explore what's likely here now"
            ExploreBirdsActivity.DeepLinks.intentMostLikely(getApplication())
        } else {
            // if we do have a location, send the user to the recording's location
            val extras = Bundle()
            // The coordinates are written with toString, which always uses a dot and keeps every
            // fraction digit. For example, 42.4534 stays "42.4534" in every locale.
            extras.putString("lat", loc.lat.toString())
            extras.putString("lon", loc.lng.toString())
            ExploreBirdsActivity.DeepLinks.intentLocation(getApplication(), extras)
        }
    }

    /**
     * Highlights are computed only while playing, but the position is stored on every call.
     */
    fun onPlaybackPosition(position: Long, isPlaying: Boolean) {
        if (isPlaying) {
            processHighlights(position)
        }
        playbackPosition = position
    }

    /**
     * Emits a [HighlightSignal] for every species highlighted at [position].
     */
    private fun processHighlights(position: Long) {
        // Posts one signal per species the helper returns, and posts nothing when no helper is
        // set.
        highlightHelper?.getHighlights(position)?.forEach {
            _highlight.postValue(HighlightSignal(it))
        }
    }

    fun onInstalledSpeciesTapped(speciesCode: String) {
        // we're here because an INSTALLED species was tapped
        // so get the position for that species
        Timber.v("onInstalledSpeciesTapped(): $speciesCode")
        // Searches from the last reported playback position. If no later detection is found,
        // nothing is posted and playback stays where it is.
        speciesTapHelper?.getNextDetectionPosition(speciesCode, playbackPosition)?.let {
            // if we found one, send a signal to update the position label and jump audio player
            _speciesPosition.value = it.toLong()
        }
    }

    /**
     * Disposes the separately held subscriptions first, then clears the shared container and
     * resets the flow type set in init.
     */
    override fun onCleared() {
        Timber.v("onCleared()")
        cancelImport()
        classifyAudioDisposable?.dispose()
        classifySelectionDisposable?.dispose()
        generateSpectrogramDisposable?.dispose()

        disposables.clear()
        BirdIdDataManager.getInstance().flowType = null
        super.onCleared()
    }
}
