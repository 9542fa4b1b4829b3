/*
 * Builds the detail screen state for one regional pack and starts its downloads, removals and
 * retries. loadPack joins three Rx streams into one PackDetailUiModel per emission, posted through
 * uiState. The first is the shared pack-state stream. The second is the region pack with its
 * species manifest items, re-read only when the state moves from installed to not installed. The
 * third is species pack info, fetched again on each distinct state. While combining, the stream
 * caches the species codes still to install and extend, and downloadRegion and
 * downloadExtendedSounds pass those on, so they carry empty lists until loadPack has emitted once.
 * Rx subscriptions go into one CompositeDisposable cleared in onCleared, while the download
 * coroutines run on appScope and are not cancelled with the view model.
 */
package edu.nornedor.birds.merlin.packs.ui.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.content.species_manifest.data.SpeciesManifestItemVO
import edu.nornedor.birds.merlin.content.species_manifest.usecase.GetSpeciesManifestItemUseCase
import edu.nornedor.birds.merlin.content.species_packs.SpeciesPackManager
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository
import edu.nornedor.birds.merlin.packs.data.PackDetailState
import edu.nornedor.birds.merlin.packs.data.PackDetailUiModel
import edu.nornedor.birds.merlin.packs.data.PackDetailUiState
import edu.nornedor.birds.merlin.packs.data.RegionPackState
import edu.nornedor.birds.merlin.packs.data.RegionPackUtil
import edu.nornedor.birds.merlin.packs.usecase.CancelRegionPackDownloadUseCase
import edu.nornedor.birds.merlin.packs.usecase.DownloadRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetDatabaseRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetManifestRegionPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.GetRegionPackStateUseCase
import edu.nornedor.birds.merlin.packs.work.DeleteRegionPackWorker
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber
import java.util.concurrent.TimeUnit

class RegionPackDetailsViewModel(
    private val app: Application,
    private val appScope: CoroutineScope,
    private val speciesPackManager: SpeciesPackManager,
    private val getSpeciesManifestItemUseCase: GetSpeciesManifestItemUseCase,
    private val getManifestRegionPackUseCase: GetManifestRegionPackUseCase,
    private val getDatabaseRegionPackUseCase: GetDatabaseRegionPackUseCase,
    private val getRegionPackStateUseCase: GetRegionPackStateUseCase,
    private val downloadRegionPackUseCase: DownloadRegionPackUseCase,
    private val batchDownloadsRepository: BatchDownloadsRepository,
    private val cancelRegionPackDownloadUseCase: CancelRegionPackDownloadUseCase
) : AndroidViewModel(app) {

    /**
     * Holds the subscriptions from loadPack, both remove methods and tryDownloadAgain; clear()
     * disposes them but leaves the container usable.
     */
    private val disposables = CompositeDisposable()

    /**
     * Written only with postValue because every update arrives on an io thread.
     */
    private val _uiState: MutableLiveData<PackDetailUiState> = MutableLiveData()
    /**
     * Emits Loading when loadPack subscribes, then one Success per combined emission; an Error
     * ends that stream, so loadPack must be called again to recover.
     */
    val uiState: LiveData<PackDetailUiState> = _uiState

    /** Birds that will be downloaded when downloading the full regional pack */
    private var cachedBirdsToInstall = emptyList<String>()

    /** Birds that will be downloaded as extended when downloading the full regional pack
     *
     * (not lite)
     * */
    private var cachedBirdsToExtend = emptyList<String>()

    /**
     * Loads the region pack with the provided ID.
     * Combines various data sources to create the UI state.
     */
    fun loadPack(packId: String) {
        // Read once per loadPack call; it is force-unwrapped below, so a null locale makes the
        // first manifest lookup throw and the screen show Error.
        val locale = LanguageManager.getAppLocaleString()
        // share() lets the two distinct-state chains and combineLatest use one upstream
        // subscription instead of three.
        val stateObservable = getRegionPackStateUseCase.getState(packId).share()

        // Drops consecutive states that compareRegionPackStates reports as equal, so the queries
        // built on this stream run only when the comparator sees a change.
        val distinctStateObservable = stateObservable
            .distinctUntilChanged(RegionPackUtil::compareRegionPackStates)

        // Does the regional pack already have birds? if not, we'll need to populate with
        // system default regional pack
        val regionPackSingle = getDatabaseRegionPackUseCase.getDatabaseRegionPack(packId)
            .switchIfEmpty(
                getManifestRegionPackUseCase.getManifestRegionPack(packId),
            )

        // The inverted shouldReload lets an item through only on an Installed to NotInstalled
        // step, besides the first one. For NotInstalled, Downloading, Installed, NotInstalled, the
        // pack is loaded for the first and last items only, so after a removal it is read again
        // and can fall back to the manifest pack.
        val regionPackObservable = distinctStateObservable
            .distinctUntilChanged { previous, current ->
                !shouldReload(previous, current)
            }
            .flatMapSingle {
                // Each pass subscribes the Single again, so the database is queried afresh. For
                // every species code, flatMapMaybe drops codes that have no manifest item, and the
                // collected list may not follow the order of speciesCodes.
                regionPackSingle
            }
            .flatMap { regionPack ->
                Observable.fromIterable(regionPack.speciesCodes)
                    .flatMapMaybe { speciesCode: String ->
                        getSpeciesManifestItemUseCase.rxGetSpeciesManifestItem(
                            speciesCode = speciesCode,
                            locale = locale!!
                        )
                    }
                    .toList()
                    .map { regionPackBirds ->
                        Pair(regionPack, regionPackBirds)
                    }
                    .toObservable()
            }

        // concatMapSingle handles one state at a time so the results keep state order. The three
        // lookups run in sequence (all packs, packs exclusive to this region, extended packs
        // exclusive to it) and end as one Triple.
        val speciesPackObservable = distinctStateObservable
            .concatMapSingle {
                speciesPackManager.getAllSpeciesPacksInfo()
                    .flatMap { allPacks ->
                        speciesPackManager.getExclusiveSpeciesPacksForRegionalPack(packId)
                            .flatMap { exclusivePacks ->
                                speciesPackManager.getExclusiveExtendedSpeciesPacksForRegionalPack(packId)
                                    .map { exclusiveExtendedPacks ->
                                        Triple(allPacks, exclusivePacks, exclusiveExtendedPacks)
                                    }
                            }
                    }
            }

        // combineLatest waits for all three sources, then recomputes on any of them. It uses the
        // raw state stream, so progress updates that the distinct chains filtered still rebuild
        // the model with the latest pack and species pack data.
        val disposable =
            Observable.combineLatest(
                    regionPackObservable,
                    stateObservable,
                    speciesPackObservable,
                ) { (regionPack, regionPackBirds), packState,
                    (allPacks, exclusivePacks, exclusiveExtendedPacks) ->

                    // Use ALL available packs to determine what to DOWNLOAD
                    val litePacksForDownload =
                        allPacks.filter { it.isLitePackInstalled }.map { it.speciesCode }
                    val extendedPacksForDownload =
                        allPacks.filter { it.isExtendedPackInstalled }.map { it.speciesCode }

                    // Determine what needs downloading
                    val birdsToInstall = regionPackBirds.filterNot { birdVO ->
                        litePacksForDownload.contains(birdVO.speciesCode)
                    }

                    // Only birds with an extended size in the manifest can be extended. Example:
                    // region birds A, B, C; A has lite installed; B and C have extended sizes; C
                    // has extended installed. That gives birdsToInstall B, C and birdsToExtend B.
                    val extendedBirds = regionPackBirds.filter { it.extUncompressedSize != null }
                    val birdsToExtend = extendedBirds.filterNot { birdVO ->
                        extendedPacksForDownload.contains(birdVO.speciesCode)
                    }

                    // Calculate total count based on downloads needed
                    var totalCount: Int
                    // Birds whose sizes are summed up for display
                    var liteBirdsToDownload: List<SpeciesManifestItemVO>
                    var extendedBirdsToDownload: List<SpeciesManifestItemVO>
                    // Stays 0 except in the Installed branch, which copies the stored error count.
                    var badSpeciesCount = 0
                    // Each branch must assign totalCount and both size lists; Kotlin's
                    // definite-assignment check rejects a branch that misses one.
                    val detailState: PackDetailState = when (packState) {
                        is RegionPackState.Downloading.Waiting -> {
                            // Counts the lite birds still missing, or the extended ones when no
                            // lite bird is missing; progress is shown as 0 of 1 because the job
                            // has no totals yet.
                            totalCount = if (birdsToInstall.isNotEmpty()) {
                                birdsToInstall.size
                            } else {
                                birdsToExtend.size
                            }
                            liteBirdsToDownload = birdsToInstall
                            extendedBirdsToDownload = birdsToExtend
                            // isExtendedOnly picks the extended-only download state; otherwise the
                            // lite state is used, even for a lite plus extended download.
                            if (!packState.isExtendedOnly) {
                                PackDetailState.Downloading.Lite(
                                    0,
                                    1,
                                    packState.isExtended
                                )
                            } else {
                                PackDetailState.Downloading.ExtendedOnly(
                                    0,
                                    1,
                                    packState.isExtended
                                )
                            }
                        }

                        is RegionPackState.Downloading.Running -> {
                            // Recalculate birds to install based on running state
                            liteBirdsToDownload =
                                regionPackBirds.filter { speciesItemVO ->
                                    packState.liteTotal.contains(
                                        speciesItemVO.speciesCode
                                    )
                                }

                            // Recalculate extended birds to install based on running state
                            extendedBirdsToDownload =
                                if (packState.isExtended) {
                                    // While an extended job runs, its own extendedTotal defines
                                    // which birds' sizes are shown; a lite-only job keeps the
                                    // extension list from installed packs.
                                    regionPackBirds.filter { speciesItemVO ->
                                        packState.extendedTotal.contains(
                                            speciesItemVO.speciesCode
                                        )
                                    }
                                } else {
                                    birdsToExtend
                                }

                            totalCount = if (packState.liteTotal.isNotEmpty()) {
                                packState.liteTotal.size
                            } else {
                                packState.extendedTotal.size
                            }

                            // Example: liteTotal 10, extendedTotal 10, liteCompleted 10,
                            // extendedCompleted 3 gives 13 of 20. With both totals empty the
                            // coerce makes it 0 of 1, matching Waiting.
                            val completedCount = packState.liteCompleted.size +
                                    packState.extendedCompleted.size
                            val totalToQueue = (packState.liteTotal.size +
                                    packState.extendedTotal.size)
                                .coerceAtLeast(1)
                            // Lite is chosen whenever the job lists any lite bird, even when it
                            // also has extended birds.
                            if (packState.liteTotal.isNotEmpty()) {
                                PackDetailState.Downloading.Lite(
                                    completedCount,
                                    totalToQueue,
                                    packState.isExtended
                                )
                            } else {
                                PackDetailState.Downloading.ExtendedOnly(
                                    completedCount,
                                    totalToQueue,
                                    packState.isExtended
                                )
                            }
                        }

                        is RegionPackState.NotInstalled -> {
                            // With nothing installed, the count shown is the number of lite birds
                            // to fetch.
                            totalCount = birdsToInstall.size
                            liteBirdsToDownload = birdsToInstall
                            extendedBirdsToDownload = birdsToExtend
                            PackDetailState.NotInstalled
                        }

                        is RegionPackState.Installed -> {
                            // Once installed, only extension is left to offer, so birdsToAdd
                            // counts the birds to extend.
                            totalCount = birdsToExtend.size
                            liteBirdsToDownload = birdsToInstall
                            extendedBirdsToDownload = birdsToExtend
                            badSpeciesCount = packState.errorBirdCount
                            // Starts a delayed retry from inside the combiner when some birds
                            // failed and the state does not mark retry as automatic; this runs
                            // each time the combiner reaches this branch with those values.
                            if (badSpeciesCount > 0 &&
                                !packState.isRetryAutomatic
                            ) {
                                tryDownloadAgain(packId)
                            }
                            // Maps each installed subtype one to one; the when is exhaustive, so a
                            // new subtype must be added here.
                            when (packState) {
                                is RegionPackState.Installed.LiteInstalled ->
                                    PackDetailState.Installed.LiteInstalled

                                is RegionPackState.Installed.ExtendedInstalled ->
                                    PackDetailState.Installed.ExtendedInstalled

                                is RegionPackState.Installed.LegacyInstalled ->
                                    PackDetailState.Installed.LegacyInstalled
                            }
                        }

                        is RegionPackState.Deleting -> {
                            // Counts and size lists match the Installed branch; only the state
                            // differs.
                            totalCount = birdsToExtend.size
                            liteBirdsToDownload = birdsToInstall
                            extendedBirdsToDownload = birdsToExtend
                            when (packState) {
                                RegionPackState.Deleting.LiteInstalled ->
                                    PackDetailState.DeletingLite.LiteInstalled

                                is RegionPackState.Deleting.ExtendedInstalled -> {
                                    // Tells removal of only the extended sounds apart from removal
                                    // of an extended pack as a whole.
                                    if (packState.deletingExtendedOnly) {
                                        PackDetailState.DeletingExtended
                                    } else {
                                        PackDetailState.DeletingLite.ExtendedInstalled
                                    }
                                }

                                RegionPackState.Deleting.LegacyInstalled ->
                                    PackDetailState.DeletingLite.LegacyInstalled
                            }
                        }
                    }

                    // TODO consider pre-computing all the data needed for
                    // download/extraction operations in the
                    // species pack manager prior to the operation
                    // Cache these values for use in other methods
                    cachedBirdsToInstall = birdsToInstall.map { it.speciesCode }
                    // Overwritten on every combined emission from the installed-pack comparison,
                    // not from a running job's totals; the download methods read these lists.
                    cachedBirdsToExtend = birdsToExtend.map { it.speciesCode }

                    // Calculate total uncompressed size in bytes of the lite sounds to download
                    val totalCompSize = liteBirdsToDownload.sumOf { it.liteUncompressedSize.toLong() }

                    // Calculate total uncompressed size in bytes for extended bird sounds
                    val totalExtendedCompSize =
                        extendedBirdsToDownload.sumOf { it.extUncompressedSize?.toLong() ?: 0L }

                    // Calculate total extracted size for exclusive lite packs in bytes
                    val totalLiteExtracted =
                        exclusivePacks.sumOf { it.litePackExtractedBytes }

                    // Calculate total extracted size for exclusive extended packs in bytes
                    val totalExtendedExtracted =
                        exclusiveExtendedPacks.sumOf { it.extendedPackExtractedBytes }

                    // Calculate total extracted size - only include extended if not Installed.LiteInstalled
                    val totalExtracted =
                        if (detailState is PackDetailState.Installed.LiteInstalled) {
                            // A lite-only install has no extended bytes to free. Example: lite 50
                            // MB and extended 200 MB exclusive to the region show 50 MB here and
                            // 250 MB otherwise, while extendedBytesToRemove still reports 200 MB.
                            totalLiteExtracted
                        } else {
                            totalLiteExtracted + totalExtendedExtracted
                        }

                    // Return PackDetailUiModel
                    PackDetailUiModel(
                        pack = regionPack,
                        state = detailState,
                        liteBytesToAdd = totalCompSize,
                        extendedBytesToAdd = totalExtendedCompSize,
                        birdsToAdd = totalCount,
                        totalBytesToRemove = totalExtracted,
                        extendedBytesToRemove = totalExtendedExtracted,
                        birdsToRemove = exclusivePacks.size,
                        errorBirds = badSpeciesCount
                    )
                }
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    // Posted as soon as combineLatest is subscribed, before any source has
                    // produced data.
                    _uiState.postValue(PackDetailUiState.Loading)
                }
                .subscribeBy(
                    onNext = {
                        _uiState.postValue(PackDetailUiState.Success(it))
                    },
                    onError = {
                        _uiState.postValue(PackDetailUiState.Error(it))
                    }
                )

        // Each call adds another subscription; calling loadPack twice leaves both running and both
        // posting to _uiState.
        disposables.add(disposable)
    }

    /**
     * True only for an Installed to NotInstalled step, which is the one change that forces the
     * region pack to be read again.
     */
    private fun shouldReload(
        previous: RegionPackState,
        current: RegionPackState
    ): Boolean {
        return previous is RegionPackState.Installed &&
                current is RegionPackState.NotInstalled
    }

    /**
     * Download the regional pack, either lite only or lite plus extended
     */
    fun downloadRegion(packId: String, isExtended: Boolean) {
        Timber.v("downloadRegion() packId: $packId")

        // The flag only chooses between lite only and lite plus extended; extended-only downloads
        // go through downloadExtendedSounds.
        val downloadOption = if (isExtended) {
            DownloadRegionPackUseCase.DownloadOption.LiteAndExtended
        } else {
            DownloadRegionPackUseCase.DownloadOption.LiteOnly
        }

        // Runs on appScope so setup continues after the view model is cleared; a failure is only
        // logged and leaves uiState unchanged.
        appScope.launch {
            try {
                // The cached lists are read when the coroutine runs, so before loadPack's first
                // emission they are empty.
                val setupCompletable: Completable =
                    downloadRegionPackUseCase.downloadRegionPack(
                        packId = packId,
                        option = downloadOption,
                        liteBirdsToInstall = cachedBirdsToInstall,
                        extendedBirdsToInstall = cachedBirdsToExtend
                    )
                setupCompletable.await()
                Timber.v("downloadRegion() complete packId: $packId")
            } catch (error: Exception) {
                Timber.e(error)
            }
        }
    }

    /**
     * Download extended bird sounds for a region pack
     */
    fun downloadExtendedSounds(packId: String) {
        Timber.v("downloadExtendedSounds() packId: $packId")

        appScope.launch {
            try {
                // Both cached lists are passed even for ExtendedOnly; the use case decides which
                // one it uses.
                val setupCompletable: Completable =
                    downloadRegionPackUseCase.downloadRegionPack(
                        packId = packId,
                        option = DownloadRegionPackUseCase.DownloadOption.ExtendedOnly,
                        liteBirdsToInstall = cachedBirdsToInstall,
                        extendedBirdsToInstall = cachedBirdsToExtend
                    )

                setupCompletable.await()
                Timber.v("downloadExtendedSounds() complete packId: $packId")
            } catch (error: Exception) {
                Timber.e(error)
            }
        }
    }

    /**
     * Cancel any download of the region pack and enqueue its removal
     */
    fun removeRegion(packId: String) {
        Timber.v("removeRegion() packId: $packId")
        // Removes the whole region, unlike the extended-only operation used in
        // removeExtendedSounds.
        val deleteOperation = DeleteRegionPackWorker.Companion.DeleteOperation.DeleteRegionAll(packId)
        val request = DeleteRegionPackWorker.getWorkRequest(deleteOperation)

        // Cancel completes before the enqueue runs; if cancel fails, the deletion is not enqueued
        // and the error is only logged.
        val disposable =
            cancelRegionPackDownloadUseCase.cancel(packId)
                .andThen(
                    Completable.fromAction {
                        // The unique name is the worker class name, shared by every pack and both
                        // removal kinds, so APPEND_OR_REPLACE queues this request behind pending
                        // deletions, or starts a new chain if the existing one failed or was
                        // cancelled.
                        WorkManager.getInstance(app)
                            .enqueueUniqueWork(
                                DeleteRegionPackWorker::class.java.name,
                                ExistingWorkPolicy.APPEND_OR_REPLACE,
                                request
                            )
                    }
                )
                .delay(100L, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                    },
                    onComplete = {
                        Timber.v("DeleteRegionPackWorker enqueued")
                    }
                )

        // The 100 ms delay only postpones the completion log, since the enqueue has already
        // happened; errors are not delayed.
        disposables.add(disposable)
    }

    /**
     * Cancel any download of the region pack and enqueue removal of its extended bird sounds
     */
    fun removeExtendedSounds(packId: String) {
        Timber.v("removeExtendedSounds() packId: $packId")
        // Follows removeRegion step for step but removes only extended sounds, and it joins the
        // same unique work chain as full removals.
        val deleteOperation = DeleteRegionPackWorker.Companion.DeleteOperation.DeleteRegionExtended(packId)
        val request = DeleteRegionPackWorker.getWorkRequest(deleteOperation)

        val disposable =
            cancelRegionPackDownloadUseCase.cancel(packId)
                .andThen(
                    Completable.fromAction {
                        WorkManager.getInstance(app)
                            .enqueueUniqueWork(
                                DeleteRegionPackWorker::class.java.name,
                                ExistingWorkPolicy.APPEND_OR_REPLACE,
                                request
                            )
                    }
                )
                .delay(100L, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                    },
                    onComplete = {
                        Timber.v("DeleteRegionPackWorker enqueued")
                    }
                )

        // A pending cancel or enqueue is dropped if onCleared runs first.
        disposables.add(disposable)
    }

    /** Try to download failed BatchDownload
     *
     * @param packId text string of region id
     * */
    fun tryDownloadAgain(packId: String) {
        Timber.v("tryDownloadAgain() packId: $packId")
        // Reads what was stored for the pack's failed batch download and turns it into a new
        // download of exactly those birds.
        val disposable = batchDownloadsRepository.get(packId)
            .flatMapCompletable { batchDownload ->
                val downloadOption = when {
                    // The option follows which stored lists are non-empty; when both are empty the
                    // throw ends the chain in onError, where it is logged.
                    batchDownload.liteToDownload.isNotEmpty() && batchDownload.extendedToDownload.isNotEmpty() ->
                        DownloadRegionPackUseCase.DownloadOption.LiteAndExtended

                    batchDownload.liteToDownload.isNotEmpty() ->
                        DownloadRegionPackUseCase.DownloadOption.LiteOnly

                    batchDownload.extendedToDownload.isNotEmpty() ->
                        DownloadRegionPackUseCase.DownloadOption.ExtendedOnly

                    else -> throw IllegalStateException("No birds to download")
                }

                // The stored record is removed before the download restarts; if removal fails, no
                // download is started.
                batchDownloadsRepository.remove(
                    batchDownload.downloadId,
                ).andThen(
                    downloadRegionPackUseCase.downloadRegionPack(
                        packId = packId,
                        option = downloadOption,
                        liteBirdsToInstall = batchDownload.liteToDownload,
                        extendedBirdsToInstall = batchDownload.extendedToDownload
                    )
                )
            }
            .delaySubscription(
                RETRY_DELAY_SECONDS,
                TimeUnit.SECONDS,
                Schedulers.io()
            )
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onComplete = {
                    Timber.v("tryDownloadAgain() complete, pack: $packId")
                },
                onError = {
                    Timber.e(it)
                }
            )
        // The whole chain, including the repository read, starts only after RETRY_DELAY_SECONDS,
        // and clearing the view model during that wait cancels the retry.
        disposables.add(disposable)
    }

    /**
     * Disposes pending Rx work, such as a retry still in its delay; coroutines launched on
     * appScope keep running.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Seconds that tryDownloadAgain waits before reading the stored batch download.
         */
        private const val RETRY_DELAY_SECONDS = 4L
    }
}
