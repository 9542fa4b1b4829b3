/*
 * Backs the Sound ID screens. It loads the supported species list and filters it by a search
 * query, and it tracks the model version and whether a location is covered. It also checks install
 * and download state, starts a download and uninstalls the model. Work runs on the io scheduler,
 * and results reach the UI through postValue into private MutableLiveData behind read-only
 * LiveData. Subscriptions this class starts are held in one CompositeDisposable, which onCleared
 * clears. Species and version use cases come through the constructor, while install and download
 * use cases are pulled from Koin the first time they are used.
 */
package com.labs.merlinbirdid.soundid

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.labs.merlinbirdid.app.packs.v2.ui.details.BirdListItemDto
import com.labs.merlinbirdid.app.packs.v2.ui.details.FilterBirdsByNameUseCaseImpl
import com.labs.merlinbirdid.app.savebird.save.usecase.GetBirdDataUseCase
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import com.labs.merlinbirdid.download.FetchDownloadManager
import com.labs.merlinbirdid.soundid.usecase.TriggerSoundIdDownloadUseCase
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import edu.nornedor.birds.merlin.sound.soundid.install.CheckModelCoverageUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.GetCachedSoundIdManifestUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.GetSoundIdSystemStateUseCase
import edu.nornedor.birds.merlin.sound.soundid.install.InstallSoundIdInteractor
import edu.nornedor.birds.merlin.sound.soundid.install.SoundIdSystemState
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSoundIdVersionUseCase
import edu.nornedor.birds.merlin.sound.soundid.usecase.GetSupportedSpeciesUseCase
import com.tonyodev.fetch2.Status
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class SoundIdManagementViewModel(
        app: Application,
        private val getBirdDataUseCase: GetBirdDataUseCase,
        private val getSoundIdVersionUseCase: GetSoundIdVersionUseCase,
        private val getSupportedSpeciesUseCase: GetSupportedSpeciesUseCase
) : AndroidViewModel(app) {

    internal val filterByNameUseCase: FilterBirdsByNameUseCaseImpl by lazy {
        FilterBirdsByNameUseCaseImpl()
    }

    private val disposables = CompositeDisposable()

    /**
     * The empty query is posted, not set, so it lands asynchronously. Until the main thread
     * handles it, searchTrigger has no value and supportedBirds emits nothing.
     */
    private val searchTrigger = MutableLiveData<String>().apply {
        this.postValue("")
    }

    val searchText: LiveData<String> = searchTrigger.map { it }

    private val _supportedBirds = MutableLiveData<List<BirdListItemDto>>()
    /**
     * Each read of this getter builds a new switchMap LiveData, so a caller should read it once
     * and keep the result. An empty query passes _supportedBirds through unchanged. A query such
     * as "rob" maps the list to the items filterByName accepts, and that filter runs again
     * whenever _supportedBirds posts a new list.
     */
    val supportedBirds: LiveData<List<BirdListItemDto>>
        get() {
            return searchTrigger.switchMap { name ->
                if (name.isEmpty()) {
                    _supportedBirds
                } else {
                    _supportedBirds.map { list ->
                        list.filter { filterByNameUseCase.filterByName(name, it) }
                    }
                }
            }
        }

    private val _soundIdVersion = MutableLiveData<Int>()
    val soundIdVersion: LiveData<Int> = _soundIdVersion

    /**
     * Nothing is cached here: every get and set goes straight to shared preferences.
     */
    var isStopBubbleDisplayed: Boolean
        get() {
            return SharedPreferenceHelper.getSoundIdStopBubbleDisplayed(getApplication())
        }
        set(value) {
            SharedPreferenceHelper.setSoundIdStopBubbleDisplayed(getApplication(), value)
        }

    fun updateSoundIdVersion() {
        Timber.v("getSoundIdVersion()")
        // Errors are only logged, so soundIdVersion keeps its last value, or none, when the lookup
        // fails.
        getSoundIdVersionUseCase.getSoundIdVersion()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { Timber.e(it) },
                        onSuccess = { _soundIdVersion.postValue(it) }
                )
                .addTo(disposables)
    }

    fun setOnboardingDisplayed() {
        SharedPreferenceHelper.setSoundIdOnboardingDisplayed(getApplication(), true)
    }

    /**
     * Stays true until setOnboardingDisplayed has run once, because that call stores the flag
     * permanently.
     */
    fun shouldDisplaySoundIdOnBoarding(): Boolean {
        return !SharedPreferenceHelper.getSoundIdOnboardingDisplayed(getApplication())
    }

    fun updateSupportedBirds() {
        Timber.v("updateSupportedBirds()")
        // Each supported entry is resolved through getBirdData. An empty Maybe drops that entry
        // from the list without an error, so the list can be shorter than the supported set.
        getSupportedSpeciesUseCase.getSupportedSpecies()
                .doOnSubscribe { disposables.add(it) }
                .flattenAsObservable { it }
                .flatMapMaybe { getBirdDataUseCase.getBirdData(it) }
                .map {
                    BirdListItemDto(
                            it.speciesCode,
                            it.scientificName,
                            it.commonName,
                            it.taxonOrder,
                            it.commonNameAscii
                    )
                }
                .toList()
                .map { list -> list.sortedBy { it.taxonOrder } }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { Timber.e(it) },
                        onSuccess = { _supportedBirds.postValue(it) }
                )
    }

    override fun onCleared() {
        // Disposes every tracked subscription, so no work posts into LiveData after the ViewModel
        // is gone.
        disposables.clear()
        super.onCleared()
    }

    fun search(query: String?) {
        // Trims the query and turns null into an empty string. Null gives "", "  rob " gives
        // "rob", and a query of only spaces gives "", which shows the full list.
        searchTrigger.postValue(StringUtils.defaultString(StringUtils.trim(query)))
    }

    /*
    * Install state, location coverage and model download, as the Sound ID host, its main bottom
    * sheet and its live screen ask for them. Resolved from the global Koin container on first use.
    * */
    private val getSoundIdSystemStateUseCase: GetSoundIdSystemStateUseCase
            by KoinJavaComponent.inject(GetSoundIdSystemStateUseCase::class.java)

    private val getCachedSoundIdManifestUseCase: GetCachedSoundIdManifestUseCase
            by KoinJavaComponent.inject(GetCachedSoundIdManifestUseCase::class.java)

    private val checkModelCoverageUseCase: CheckModelCoverageUseCase
            by KoinJavaComponent.inject(CheckModelCoverageUseCase::class.java)

    private val getCurrentLocationUseCase: GetCurrentLocationUseCase
            by KoinJavaComponent.inject(GetCurrentLocationUseCase::class.java)

    private val triggerSoundIdDownloadUseCase: TriggerSoundIdDownloadUseCase
            by KoinJavaComponent.inject(TriggerSoundIdDownloadUseCase::class.java)

    private val installSoundIdInteractor: InstallSoundIdInteractor
            by KoinJavaComponent.inject(InstallSoundIdInteractor::class.java)

    /**
     * Holds the last successful coverage result, and updateLocationCoverage is the only thing that
     * writes it.
     */
    private val _coverage = MutableLiveData<CheckModelCoverageUseCase.CoverageResult>()
    val coverage: LiveData<CheckModelCoverageUseCase.CoverageResult> = _coverage

    /**
     * Only passes the Single through, so the caller subscribes and owns its disposal.
     */
    fun getSoundIdSystemState(): Single<SoundIdSystemState> =
            getSoundIdSystemStateUseCase.getSoundIdSystemState()

    /**
     * Checks the given location, or else the current position, against the coverage regions of the
     * cached model manifest. With no position or no manifest nothing is posted.
     */
    fun updateLocationCoverage(location: Location? = null) {
        // When a location is passed, Maybe.just short-circuits the position lookup, so
        // getCurrentPosition is never called.
        Timber.v("updateLocationCoverage(): $location")
        (location?.let { Maybe.just(it) } ?: getCurrentLocationUseCase.getCurrentPosition().map { it.toLocation() })
                .flatMap { loc ->
                    getCachedSoundIdManifestUseCase.getManifest()
                            .flatMapSingleElement { manifest ->
                                checkModelCoverageUseCase.checkCoverage(loc, manifest)
                            }
                }
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { Timber.e(it) },
                        onSuccess = { _coverage.postValue(it) }
                )
                .addTo(disposables)
    }

    /**
     * True while a model zip is being installed, or a Sound ID model download is queued or running.
     */
    fun isSoundIdModelDownloadingOrInstalling(): Single<Boolean> {
        // The preference flag is read when this method is called, not when the Single is
        // subscribed. If it is set, Fetch is never queried.
        if (SharedPreferenceHelper.isSoundIdModelInstalling(getApplication())) {
            return Single.just(true)
        }
        // Fetch answers through a callback, and each subscription queries it again. A download
        // with status added, queued, downloading or paused counts as active when its URL contains
        // "/sound_id/", so a paused download still reports true.
        return Single.create { emitter ->
            FetchDownloadManager.fetch.getDownloadsWithStatus(
                    listOf(Status.ADDED, Status.QUEUED, Status.DOWNLOADING, Status.PAUSED)
            ) { downloads ->
                emitter.onSuccess(downloads.any { it.url.contains("/sound_id/") })
            }
        }
    }

    /**
     * Downloads the latest model version that the cached manifest names.
     */
    fun triggerDownload() {
        Timber.v("triggerDownload()")
        // If the manifest Maybe is empty, onSuccess never runs and no download starts. The
        // download call itself runs on the io thread that delivered the manifest.
        getCachedSoundIdManifestUseCase.getManifest()
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                        onError = { Timber.e(it) },
                        onSuccess = { triggerSoundIdDownloadUseCase.download(it.latestVersion) }
                )
                .addTo(disposables)
    }

    /**
     * Removes the installed Sound ID model.
     */
    fun uninstallSoundId(): Completable = installSoundIdInteractor.uninstall()

    /**
     * Reports the microphone the user chose in the settings.
     */
    fun onMicrophonePreferenceChanged() {
        // Resolved from Koin on each call rather than held in a field, so it reflects the current
        // microphone configuration. Its source's analytics name is then handed to AppTracking.
        val micConfig = KoinJavaComponent.get(edu.nornedor.birds.merlin.audio.record.GetMicConfigUseCase::class.java)
                .getMicConfig()
        com.labs.merlinbirdid.util.AppTracking.setPreferredMicrophone(micConfig.source.nameForAnalytics)
    }
}
