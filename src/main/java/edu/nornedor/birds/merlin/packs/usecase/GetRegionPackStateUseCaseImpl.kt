/*
 * Derives a live RegionPackState for one pack by watching the WorkManager work tied to the pack
 * id. When no unfinished work exists, the state comes from the stored pack record, plus the batch
 * download record if there is one. Otherwise the tags on the first unfinished work choose a
 * deleting or a downloading branch. Each new work-status emission switches to a fresh inner stream
 * and drops the previous one. Error counts come from the species still missing after a download.
 */
package edu.nornedor.birds.merlin.packs.usecase

import android.content.Context

import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.labs.merlinbirdid.core.util.workmanager.WorkManagerObservable

import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownload
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository
import edu.nornedor.birds.merlin.packs.data.RegionPack
import edu.nornedor.birds.merlin.packs.data.RegionPackState
import edu.nornedor.birds.merlin.packs.data.repository.RegionPackRepository

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

internal class GetRegionPackStateUseCaseImpl(
    private val context: Context,
    private val regionPackRepository: RegionPackRepository,
    private val batchDownloadsRepository: BatchDownloadsRepository
) : GetRegionPackStateUseCase {

    /**
     * Lazy, so the WorkManager instance is only fetched when getState first subscribes.
     */
    private val workManager by lazy { WorkManager.getInstance(context) }

    override fun getState(packId: String): Observable<RegionPackState> =
        WorkManagerObservable(workManager)
            .observeWorkStatus(packId)
            .switchMap { activeWorks ->
                val allActiveWorks = activeWorks.filter { !it.state.isFinished }

                // isFinished is true for SUCCEEDED, FAILED and CANCELLED, so only enqueued,
                // running or blocked work keeps the pack in an active state.
                if (allActiveWorks.isEmpty())
                    observeNonDownloadingPackState(packId)
                else
                    mapActivePackState(allActiveWorks, packId)
            }
            .subscribeOn(Schedulers.io())

    private fun mapActivePackState(activeWorks: List<WorkInfo>, packId: String): Observable<RegionPackState> {
        // Only the first unfinished work is examined, in the order observeWorkStatus returns them.
        val activeWork = activeWorks.first()
        val tags = activeWork.tags
        return when {
            // The deleting tag is checked first, so work tagged both deleting_region and
            // batch_downloading is treated as a deletion.
            tags.contains("deleting_region") ->
                handleDeletingState(activeWork, packId)
            // Work that has neither tag throws, and the state stream terminates with that error.
            tags.contains("batch_downloading") ->
                handleDownloadingState(activeWork, packId)
            else -> throw IllegalStateException("Unknown region pack active state")
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun handleDeletingState(work: WorkInfo, packId: String): Observable<RegionPackState> {
        // An extended_only deletion is emitted at once as an intermediate delete, without reading
        // the repository. Any other deletion maps the pack's installed type to the matching
        // Deleting state.
        return if (work.tags.contains("extended_only"))
            Observable.just(RegionPackState.Deleting.ExtendedInstalled(deletingExtendedOnly = true))
        else
            regionPackRepository.get(packId)
                .map { regionPack -> getInstalledType(regionPack) }
                .map<RegionPackState> { type ->
                    when (type) {
                        is RegionPackState.Installed.LegacyInstalled ->
                            RegionPackState.Deleting.LegacyInstalled
                        is RegionPackState.Installed.LiteInstalled ->
                            RegionPackState.Deleting.LiteInstalled
                        is RegionPackState.Installed.ExtendedInstalled ->
                            RegionPackState.Deleting.ExtendedInstalled(deletingExtendedOnly = false)
                    }
                }
                .toObservable()
    }

    private fun handleDownloadingState(work: WorkInfo, packId: String): Observable<RegionPackState> {
        val extendedDownload = work.tags.contains("is_extended")
        // runAttemptCount counts earlier runs, so any value above zero means this work has already
        // been attempted.
        val isRetry = work.runAttemptCount > 0
        return when {
            // RUNNING wins over the retry check, so progress is streamed from the download record
            // on every attempt.
            work.state == WorkInfo.State.RUNNING ->
                batchDownloadsRepository.observe(packId)
                    .map { downloadModel ->
                        RegionPackState.Downloading.Running(
                            extendedDownload,
                            downloadModel.liteCompleted,
                            downloadModel.liteToDownload,
                            downloadModel.extendedCompleted,
                            downloadModel.extendedToDownload
                        )
                    }
            // Attempted work that is not running is shown as installed with a retry button and its
            // error count. Without a download record it falls back to Waiting with isForeground
            // false.
            isRetry -> {
                batchDownloadsRepository.get(packId)
                    .flatMapObservable<RegionPackState> { downloadModel ->
                        val allErrorBirds = downloadModel.countErrorBirds()
                        if (extendedDownload)
                            Observable.just(
                                RegionPackState.Installed.ExtendedInstalled(allErrorBirds, isRetryAutomatic = true)
                            )
                        else
                            Observable.just(
                                RegionPackState.Installed.LiteInstalled(allErrorBirds, isRetryAutomatic = true)
                            )
                    }
                    .defaultIfEmpty(RegionPackState.Downloading.Waiting(extendedDownload, false))
            }
            else -> {
                // On the first attempt, before the work runs, isForeground is true only when the
                // lite list to download is empty.
                batchDownloadsRepository.get(packId)
                    .flatMapObservable { downloadModel ->
                        val isForeground = downloadModel.liteToDownload.isEmpty()
                        Observable.just(
                            RegionPackState.Downloading.Waiting(
                                extendedDownload,
                                isForeground
                            )
                        )

                    }
            }

        }
    }

    /**
     * Used only while no unfinished work exists for the pack.
     */
    private fun observeNonDownloadingPackState(packId: String): Observable<RegionPackState> =
        regionPackRepository.observe(packId)
            .flatMap { optional ->
                if (optional.isEmpty)
                    // No stored pack means NotInstalled. Any error further down the stream also
                    // becomes NotInstalled.
                    Observable.just(RegionPackState.NotInstalled)
                else {
                    val pack = optional.get()
                    // If a download record exists, the installed state carries its error count. If
                    // not, the pack flags decide the type through getInstalledType.
                    batchDownloadsRepository.get(packId)
                        .map { downloadModel ->
                            val allErrorBirds = downloadModel.countErrorBirds()
                            if (pack.isExtended)
                                RegionPackState.Installed.ExtendedInstalled(allErrorBirds, isRetryAutomatic = false)
                            else
                                RegionPackState.Installed.LiteInstalled(allErrorBirds, isRetryAutomatic = false)

                        }
                        .toObservable()
                        .defaultIfEmpty(getInstalledType(pack))

                }
            }
            .onErrorReturn { RegionPackState.NotInstalled }
            .subscribeOn(Schedulers.io())

    /**
     * Duplicates collapse in the sets. For example, lite to download [a,b,c] with completed [a]
     * leaves {b,c}, and extended [c,d] with none completed leaves {c,d}. Their union {b,c,d} gives
     * 3.
     */
    private fun BatchDownload.countErrorBirds(): Int = (liteToDownload.toSet().minus(liteCompleted.toSet()))
        .plus(extendedToDownload.toSet().minus(extendedCompleted.toSet())).size

    /**
     * isLegacy is checked before isExtended, so a legacy pack that is also flagged extended
     * reports LegacyInstalled.
     */
    private fun getInstalledType(regionPack: RegionPack): RegionPackState.Installed {
        if (regionPack.isLegacy)
            return RegionPackState.Installed.LegacyInstalled(isRetryAutomatic = false)
        if (regionPack.isExtended)
            return RegionPackState.Installed.ExtendedInstalled(isRetryAutomatic = false)
        return RegionPackState.Installed.LiteInstalled(isRetryAutomatic = false)
    }
}
