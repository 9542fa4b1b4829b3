/*
 * Builds the offline birds screen state, and handles clearing the cache and retrying stored batch
 * downloads. A single subscription made at construction listens to refreshTrigger. On each reload
 * it zips the region packs with the installed species, then turns the live per-pack states into
 * OfflineBirdsData through processOfflinePackStates, createOfflinePackUiModel, getOfflinePackState
 * and createOfflineBirdsData. Results reach _uiState as Loading, Success or Error through
 * postValue, so io threads can publish them. refreshTrigger is the shared signal behind every
 * reload, and disposables holds all subscriptions until onCleared.
 */
package edu.nornedor.birds.merlin.packs.ui.offline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.labs.merlinbirdid.util.AppTracking

import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository
import edu.nornedor.birds.merlin.onboarding.usecase.GetForceOnboardingUseCase
import edu.nornedor.birds.merlin.packs.data.OfflineBirdsData
import edu.nornedor.birds.merlin.packs.data.OfflineBirdsUiState
import edu.nornedor.birds.merlin.packs.data.OfflinePackState
import edu.nornedor.birds.merlin.packs.data.OfflinePackUiModel
import edu.nornedor.birds.merlin.packs.data.RegionPackState
import edu.nornedor.birds.merlin.packs.data.RegionPackVO
import edu.nornedor.birds.merlin.packs.usecase.CancelRegionPackDownloadUseCase
import edu.nornedor.birds.merlin.packs.usecase.ClearCacheUseCase
import edu.nornedor.birds.merlin.packs.usecase.DownloadRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetOfflinePacksUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetRegionPackStateUseCase
import edu.nornedor.birds.merlin.packs.usecase.ShowOfflineIntroModalUseCase
import edu.nornedor.birds.merlin.usecase.packs.GetLegacyPackUserUseCase

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.NoSuchElementException

import timber.log.Timber

class OfflineBirdsViewModel(
    private val getOfflinePacksUseCase: GetOfflinePacksUseCase,
    private val speciesPackManager: SpeciesPackManager,
    private val showIntroModalUseCase: ShowOfflineIntroModalUseCase,
    private val forceOnboardingUseCase: GetForceOnboardingUseCase,
    private val getLegacyPackUserUseCase: GetLegacyPackUserUseCase,
    private val getRegionPackStateUseCase: GetRegionPackStateUseCase,
    private val clearCacheUseCase: ClearCacheUseCase,
    private val batchDownloadsRepository: BatchDownloadsRepository,
    private val downloadRegionPackUseCase: DownloadRegionPackUseCase,
    private val cancelRegionPackDownloadUseCase: CancelRegionPackDownloadUseCase,
) : ViewModel() {

    /**
     * Holds the load, clear-cache and retry subscriptions so onCleared can drop them all together.
     */
    private val disposables = CompositeDisposable()
    private val _uiState = MutableLiveData<OfflineBirdsUiState>()
    val uiState: LiveData<OfflineBirdsUiState> = _uiState
    /**
     * A PublishSubject keeps no earlier value, so only emissions after loadOfflineBirds subscribes
     * cause a reload. It is fired by reloadData, by a finished cache clear and by any pack that
     * reports NotInstalled.
     */
    private val refreshTrigger = PublishSubject.create<Unit>()

    init {
        // Property initializers and init blocks run in declaration order, so refreshTrigger and
        // _uiState already exist when this subscribes.
        loadOfflineBirds()
    }

    /**
     * Restarts the whole load: the switchMap in loadOfflineBirds disposes the current pack-state
     * streams and builds new ones.
     */
    fun reloadData() {
        refreshTrigger.onNext(Unit)
    }

    private fun loadOfflineBirds() {
        Timber.v("loadOfflineBirds()")

        // The startWith makes the first load run without a trigger. The switchMap drops the load
        // in progress whenever a new trigger arrives. A failed load posts Error and ends only that
        // load, so later triggers still produce new state.
        refreshTrigger
            .startWith(Unit)
            .switchMap {
                // calculate the base data for the state of the screen
                val regionPacksFlow = getOfflinePacksUseCase.getOfflinePacks()
                val installedSpeciesFlow = speciesPackManager.getAllSpeciesPacksInfo()
                // zip waits for both Singles. flatMapObservable then flattens the Observable from
                // processOfflinePackStates, so one load keeps emitting new data each time any pack
                // state changes.
                Single.zip(regionPacksFlow, installedSpeciesFlow, ::processOfflinePackStates).flatMapObservable { it }
                    .doOnError { _uiState.postValue(OfflineBirdsUiState.Error(it)) }
                    .onErrorResumeNext(Observable.empty<OfflineBirdsData>())
            }
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                // doOnSubscribe sits on the outer chain and runs once, so Loading is posted only
                // for the first load. Later triggers go straight from the previous state to
                // Success or Error.
                _uiState.postValue(OfflineBirdsUiState.Loading)
            }
            .subscribeBy(
                onNext = {
                    _uiState.postValue(OfflineBirdsUiState.Success(it))
                },
                onError = {
                    _uiState.postValue(OfflineBirdsUiState.Error(it))
                },
            )
            .addTo(disposables)
    }

    internal fun processOfflinePackStates(
        regionPacks: List<RegionPackVO>,
        allInstalledBirds: List<SpeciesPacksInfo>,
    ): Observable<OfflineBirdsData> {
        // Pack ids keep the order of regionPacks. If two packs share an id, both streams are
        // observed, but the map at 134 keeps only the later value for that key.
        val packIds = regionPacks.map { it.packId }
        // Each state map yields one OfflineBirdsData. switchMapSingle drops an earlier map still
        // being built when a newer one arrives, so only the latest state is posted.
        return observePackStates(packIds)
            .switchMapSingle { stateMap ->
                gatherOfflinePacksUiModels(regionPacks, allInstalledBirds, stateMap)
                    .flatMap { offlinePacks ->
                        createOfflineBirdsData(offlinePacks, allInstalledBirds)
                    }
            }
    }

    // each pack will have its own stream and any update on its state will trigger state change for the all set
    private fun observePackStates(packIds: List<String>): Observable<Map<String, RegionPackState>> {
        // combineLatest over an empty list completes without emitting. Without this branch, a
        // region with no packs would never post Success, so a single empty map is emitted instead.
        if (packIds.isEmpty()) {
            return Observable.just(emptyMap())
        }

        val observables: List<Observable<Pair<String, RegionPackState>>> =
            packIds.map { packId ->
                getRegionPackStateUseCase.getState(packId)
                    .map { state ->
                        if (state is RegionPackState.NotInstalled) {
                            // This side effect restarts the full load from inside the current one.
                            // The switchMap then disposes this very stream, so installed data is
                            // re-read after a pack disappears.
                            refreshTrigger.onNext(Unit)
                        }
                        packId to state
                    }
            }
        // combineLatest emits only after every pack stream has produced at least one state, and
        // then again on any update. Its items arrive untyped, hence the cast at 133.
        return Observable.combineLatest(observables) {
            val result = mutableMapOf<String, RegionPackState>()
            it.forEach {
                val pair = it as Pair<String, RegionPackState>
                result[pair.first] = pair.second
            }
            result
        }
    }

    private fun gatherOfflinePacksUiModels(
        regionPacks: List<RegionPackVO>,
        allInstalledBirds: List<SpeciesPacksInfo>,
        stateMap: Map<String, RegionPackState>,
    ): Single<List<OfflinePackUiModel>> {
        // flatMapSingle does not keep the map's order, so the models can arrive in any order.
        // createOfflineBirdsData sorts them by name afterwards.
        return Observable.fromIterable(stateMap.entries)
            .flatMapSingle { (packId, state) ->
                createOfflinePackUiModel(packId, state, regionPacks, allInstalledBirds)
            }
            .toList()
    }

    private fun createOfflinePackUiModel(
        packId: String,
        state: RegionPackState,
        regionPacks: List<RegionPackVO>,
        allInstalledBirds: List<SpeciesPacksInfo>,
    ): Single<OfflinePackUiModel> =
        speciesPackManager.getInstalledSpeciesPacksForRegionalPack(packId).map { installedRegionalSpPacks ->
            val pack = regionPacks.firstOrNull { it.packId == packId }
                ?: throw NoSuchElementException("Pack not found for packId: $packId")
            // A state entry whose packId has no match in regionPacks throws above. That fails this
            // Single, and through the switchMap in loadOfflineBirds it posts Error for this load.
            val offlinePackState = getOfflinePackState(state, pack, allInstalledBirds)
            OfflinePackUiModel(
                pack = pack,
                state = offlinePackState,
                birdsInstalled = installedRegionalSpPacks,
            )
        }

    private fun createOfflineBirdsData(
        offlinePacks: List<OfflinePackUiModel>,
        allInstalledBirds: List<SpeciesPacksInfo>,
    ): Single<OfflineBirdsData> =
        speciesPackManager.getNonRegionalSpeciesPacks().flatMap { cachedSpPacks ->
            speciesPackManager.getExtendedNonRegionalSpeciesPacks().map { cachedExtSpPacks ->
                val cacheBirds = cachedSpPacks.plus(cachedExtSpPacks).map { it.speciesCode }.toSet().size
                // cacheBirds counts distinct species codes, so a code in both lists counts once.
                // The byte totals, by contrast, add lite bytes from the first list and extended
                // bytes from the second.
                val liteCacheSize = cachedSpPacks.sumOf { it.litePackExtractedBytes }
                val extendedCacheSize = cachedExtSpPacks.sumOf { it.extendedPackExtractedBytes }
                val cacheBytes = liteCacheSize + extendedCacheSize
                // totalBytes adds both the lite and extended sizes of every installed species.
                // errorBirds adds errorCount only from packs mapped to OfflinePackState.Installed.
                OfflineBirdsData(
                    packs = offlinePacks.sortedBy { it.pack.name },
                    totalBirds = allInstalledBirds.size,
                    totalBytes = allInstalledBirds.sumOf { it.litePackExtractedBytes + it.extendedPackExtractedBytes },
                    cacheBirds = cacheBirds,
                    cacheBytes = cacheBytes,
                    showIntroModal = shouldShowIntroModal(),
                    errorBirds = offlinePacks.map { it.state }.filterIsInstance<OfflinePackState.Installed>()
                        .sumOf { installedState -> installedState.errorCount },
                )
            }
        }

    // get the state that the UI will need to show in the list
    private fun getOfflinePackState(
        state: RegionPackState,
        pack: RegionPackVO,
        allInstalledBirds: List<SpeciesPacksInfo>,
    ): OfflinePackState =
        when (state) {
            is RegionPackState.Downloading.Running -> {
                // the batch totals are known, so the exact progress can be shown
                if (state.liteTotal.isNotEmpty() || state.extendedTotal.isNotEmpty()) {
                    // Example: liteTotal {a,b}, extendedTotal {b,c}, liteCompleted {a} and
                    // extendedCompleted empty give progress 1 and max 4. uniqueCodes is [a,b,c],
                    // so b is counted twice in max but listed once.
                    OfflinePackState.Downloading(
                        isExtended = state.isExtended,
                        progress = state.liteCompleted.size + state.extendedCompleted.size,
                        max = state.liteTotal.size + state.extendedTotal.size,
                        uniqueCodes = state.liteTotal.union(state.extendedTotal).toList(),
                    )
                } else {
                    // no batch totals: calculate the remaining birds from the installed data
                    val remainingBirdsToDownload = getBirdsToInstallFromRepository(
                        pack = pack,
                        allInstalledBirds = allInstalledBirds,
                        isExtended = state.isExtended,
                    )
                    // progress is fixed at 0 here, so max is simply the number of species codes
                    // still missing for the requested pack type, as worked out by
                    // getBirdsToInstallFromRepository.
                    OfflinePackState.Downloading(
                        isExtended = state.isExtended,
                        progress = 0,
                        max = remainingBirdsToDownload.size,
                        uniqueCodes = remainingBirdsToDownload.toSet().toList(),
                    )
                }
            }

            is RegionPackState.Downloading.Waiting -> {
                // A waiting batch shows the same derived total as a running batch without totals,
                // with zero progress.
                val remainingBirdsToDownload = getBirdsToInstallFromRepository(
                    pack = pack,
                    allInstalledBirds = allInstalledBirds,
                    isExtended = state.isExtended,
                )
                OfflinePackState.Downloading(
                    isExtended = state.isExtended,
                    progress = 0, // IT IS WAITING SO WE HAVE NONE
                    max = remainingBirdsToDownload.size,
                    uniqueCodes = remainingBirdsToDownload.toSet().toList(),
                )
            }

            is RegionPackState.Installed -> {
                // LegacyInstalled is grouped with ExtendedInstalled, so legacy packs appear as
                // extended in the list.
                val isExtended = when (state) {
                    is RegionPackState.Installed.LiteInstalled -> false
                    is RegionPackState.Installed.ExtendedInstalled,
                    is RegionPackState.Installed.LegacyInstalled,
                    -> true
                }
                OfflinePackState.Installed(
                    isExtended = isExtended,
                    errorCount = state.errorBirdCount,
                )
            }

            is RegionPackState.Deleting -> OfflinePackState.Installed(
                isExtended = false,
                errorCount = 0,
            )

            RegionPackState.NotInstalled -> OfflinePackState.Installed(
                isExtended = false,
                errorCount = 0,
            )
        }

    /**
     * Example: speciesCodes [a,b,c], lite installed for a, and extended installed for a and b.
     * That leaves lite remaining [b,c] and extended remaining [c], so an extended request returns
     * [b,c,c] (max 3) and uniqueCodes [b,c].
     */
    private fun getBirdsToInstallFromRepository(
        pack: RegionPackVO,
        allInstalledBirds: List<SpeciesPacksInfo>,
        isExtended: Boolean,
    ): List<String> {
        val remainingLiteBirdsToDwnload = pack.speciesCodes
            .subtract(allInstalledBirds.filter { it.isLitePackInstalled }.map { it.speciesCode }.toSet())
            .toList()
        val remainingExtendedBirdsToDwnload = pack.speciesCodes
            .subtract(allInstalledBirds.filter { it.isExtendedPackInstalled }.map { it.speciesCode }.toSet())
            .toList()
        return if (isExtended) {
            // Lite and extended codes are joined without removing duplicates, so a species missing
            // both parts counts twice.
            remainingLiteBirdsToDwnload + remainingExtendedBirdsToDwnload
        } else {
            remainingLiteBirdsToDwnload
        }
    }

    /**
     * The modal shows for a legacy pack user who has not yet seen it. Otherwise the force
     * onboarding flag decides. It is re-read for every OfflineBirdsData, so setIntroModalDisplayed
     * takes effect at the next emission.
     */
    private fun shouldShowIntroModal(): Boolean =
        if (showIntroModalUseCase.introModalAlreadyDisplayed.not() && getLegacyPackUserUseCase.isLegacyPackUser()) {
            true
        } else {
            forceOnboardingUseCase.getForceOnboarding()
        }

    /**
     * Changes only the stored flag; the current uiState keeps its old showIntroModal value until
     * the next reload.
     */
    fun setIntroModalDisplayed() {
        showIntroModalUseCase.introModalAlreadyDisplayed = true
    }

    fun clearCache() {
        Timber.v("clearCache()")

        // On completion, a reload is requested and the clear is then reported. A failed clear is
        // only logged, with no reload and no report.
        clearCacheUseCase.clear()
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { t -> Timber.e(t) },
                onComplete = {
                    Timber.v("clearCache complete")
                    refreshTrigger.onNext(Unit)
                    reportCacheCleared()
                },
            )
            .addTo(disposables)
    }

    /**
     * Reads whatever Success value uiState holds at that moment. The refresh just fired runs
     * asynchronously on io, and nothing is reported when the state is Loading or Error.
     */
    private fun reportCacheCleared() {
        (uiState.value as? OfflineBirdsUiState.Success)?.let { resultData ->
            AppTracking.onSpeciesCacheCleared(resultData.resultData.cacheBirds, resultData.resultData.cacheBytes)
        }
    }

    fun tryDownloadAgain() {
        Timber.v("tryDownloadAgain()")

        // Every stored batch except the non-region one is cancelled, its record is removed, and a
        // new download is started with the same lite and extended species lists.
        batchDownloadsRepository.getAll()
            .flatMapCompletable { list ->
                val list = list.filter { it.batchId != "non_region_pack_download" }.map { data ->
                    val downloadOption: DownloadRegionPackUseCase.DownloadOption = when {
                        // Example: a batch with lite [a] and extended [b] restarts as
                        // LiteAndExtended. Lite [a] with an empty extended list restarts as
                        // LiteOnly.
                        data.liteToDownload.isNotEmpty() && data.extendedToDownload.isNotEmpty() -> DownloadRegionPackUseCase.DownloadOption.LiteAndExtended
                        data.liteToDownload.isNotEmpty() -> DownloadRegionPackUseCase.DownloadOption.LiteOnly
                        data.extendedToDownload.isNotEmpty() -> DownloadRegionPackUseCase.DownloadOption.ExtendedOnly
                        else -> {
                            // error throws IllegalStateException while the list is being built.
                            // That fails the flatMapCompletable before any restart is subscribed,
                            // so no batch is retried and only the log records it.
                            error("No birds to download")
                        }
                    }
                    // andThen makes the steps sequential: the batch is cancelled first, then its
                    // record is removed, and only then is the new download requested.
                    cancelRegionPackDownloadUseCase.cancel(data.batchId)
                        .andThen(batchDownloadsRepository.remove(data.downloadId))
                        .andThen(
                            downloadRegionPackUseCase.downloadRegionPack(
                                packId = data.batchId,
                                option = downloadOption,
                                liteBirdsToInstall = data.liteToDownload,
                                extendedBirdsToInstall = data.extendedToDownload,
                            ),
                        )
                }

                // All batches restart at the same time. mergeDelayError lets the others finish
                // before reporting an error, which is then only logged.
                Completable.mergeDelayError(list)
            }
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { t -> Timber.e(t) },
                onComplete = {
                    Timber.v("tryDownloadAgain() complete")
                },
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        // clear disposes every subscription, including the refreshTrigger chain, so no state is
        // posted after the view model is cleared.
        disposables.clear()
        super.onCleared()
    }
}
