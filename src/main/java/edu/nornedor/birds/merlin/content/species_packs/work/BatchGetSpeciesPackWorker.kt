/*
 * Downloads and installs the lite and extended species packs listed in a stored batch record,
 * running them in parallel on a shared worker thread pool and recording each finished species so
 * the record can be removed once everything is done. getWorkRequest saves the record first and
 * builds a one-time request whose input carries the record id and the source label; createWork
 * reads that id back, loads the record and merges all downloads. setupTracking fills the tracking
 * fields before the start, complete and cancel analytics callbacks read them. Any error from the
 * chain turns the run into a retry with exponential backoff.
 */
package edu.nornedor.birds.merlin.content.species_packs.work

import android.content.Context
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadType
import edu.nornedor.birds.merlin.analytics.species_packs.RegionPackAnalytics
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_packs.usecase.DownloadAndInstallSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.work.notification.NotificationHelper
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownload
import edu.nornedor.birds.merlin.content.species_packs.work.repository.BatchDownloadsRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic
import org.koin.java.KoinJavaComponent.inject
import timber.log.Timber

/*
 Downloads species packs in batch. For multiple region packs, we save a batch download work request per pack.
 Once a pack is downloaded (either lite, extended, or both), we remove it from the work request.
 */
class BatchGetSpeciesPackWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Resolved through Koin on first access, not at construction.
     */
    private val downloadAndInstallUseCase: DownloadAndInstallSpeciesPackUseCase by inject(
        DownloadAndInstallSpeciesPackUseCase::class.java
    )

    private val batchDownloadsRepository: BatchDownloadsRepository by inject(
        BatchDownloadsRepository::class.java
    )
    private val regionPackAnalytics: RegionPackAnalytics by inject(
        RegionPackAnalytics::class.java
    )

    // Tracking
    private var packId: String? = null
    /**
     * Stays empty unless packId is non-null and the name lookup emits a name.
     */
    private var packName = ""
    private var downloadType: DownloadType = DownloadType.Lite
    private var speciesCodes: List<String> = emptyList()
    /**
     * Atomic because the doOnError callbacks run on pool threads at the same time; it counts
     * failed individual downloads and is reported as the error count on completion.
     */
    private val errorCount = AtomicInteger(0)

    /**
     * Lazy so one helper, keyed by this work's id, is shared by createWork and
     * getForegroundInfoAsync.
     */
    private val notificationHelper by lazy { NotificationHelper(context, id) }

    /**
     * A missing source input is passed to fromLabel as an empty label.
     */
    private val source = (inputData.getString(ARG_SOURCE) ?: "")
        .let(DownloadRequestSource::fromLabel)

    override fun createWork(): Single<Result> {
        try {
            // If the worker cannot be promoted to a foreground service, the failure is logged and
            // the work continues in the background.
            setForegroundAsync(notificationHelper.createForegroundInfo())
        } catch (e: Exception) {
            Timber.w("Can't run as FGS (ignored): ${e.message}")
        }

        val downloadId = inputData.getLong(ARG_DOWNLOAD_ID, -1L)
        // -1 is the default when the input has no id; this throws from createWork itself instead
        // of returning a failed Single.
        if (downloadId == -1L) throw IllegalStateException("Invalid downloadId")

        // Create a thread pool scheduler for downloading in parallel
        val scheduler = Schedulers.from(SpeciesPacksWorkerThreads.acquire())

        // The pool acquired just above is paired with the release in doFinally, which runs on
        // success, error and disposal alike.
        return batchDownloadsRepository.get(downloadId)
            .flatMapCompletable { batchDownload ->
                val lite = batchDownload.liteToDownload.map { speciesCode ->
                    downloadAndInstallUseCase.downloadAndInstall(
                        speciesCode,
                        SpeciesPackType.Lite,
                        false,
                        source = source
                    )
                        .ignoreElements()
                        .andThen(updateProgress(downloadId, speciesCode, false))
                        .subscribeOn(scheduler)
                }

                // A species in both lists gets two separate downloads, one per pack type, each
                // marking its own completed list.
                val extended = batchDownload.extendedToDownload.map { speciesCode ->
                    downloadAndInstallUseCase.downloadAndInstall(
                        speciesCode,
                        SpeciesPackType.Extended,
                        false,
                        source = source
                    )
                        .ignoreElements()
                        .andThen(updateProgress(downloadId, speciesCode, true))
                        .subscribeOn(scheduler)
                }

                // setupTracking must finish before trackDownloadStart so the fields are set;
                // mergeDelayError lets every download run to the end even if some fail, then emits
                // an error, and doOnTerminate reports completion on success or error but not on
                // disposal.
                setupTracking(batchDownload)
                    .andThen(Completable.fromAction { trackDownloadStart() })
                    .andThen(Completable.mergeDelayError((lite + extended).map { completable ->
                        completable.doOnError { errorCount.incrementAndGet() }
                    }))
                    .doOnTerminate { trackDownloadComplete() }
            }
            .toSingleDefault(Result.success())
            .onErrorReturnItem(Result.retry())
            .doOnDispose { trackDownloadCancelled() }
            .doFinally {
                // The scheduler is shut down before the pool is released.
                scheduler.shutdown()
                SpeciesPacksWorkerThreads.release()
            }
    }

    /*
     Tracking
    */
    private fun setupTracking(batchDownload: BatchDownload): Completable {
        // The catch only covers exceptions thrown while building the Completable; an error emitted
        // by getPackName flows into the chain and ends in a retry.
        return try {
            // Set properties for this download
            packId = batchDownload.batchId.takeIf { it != "non_region_pack_download" }
            // For example, lite [a] with extended [b] gives LiteAndExtended, lite [a] alone gives
            // Lite, and both lists empty fall through to Extended.
            downloadType = when {
                batchDownload.liteToDownload.isNotEmpty() &&
                        batchDownload.extendedToDownload.isNotEmpty() -> DownloadType.LiteAndExtended
                batchDownload.liteToDownload.isNotEmpty() -> DownloadType.Lite
                else -> DownloadType.Extended
            }
            // A species listed for both lite and extended is reported once.
            speciesCodes =
                (batchDownload.liteToDownload + batchDownload.extendedToDownload).distinct()

            packId?.let { packId ->
                regionPackAnalytics.getPackName(packId)
                    .flatMapCompletable { packName ->
                        this.packName = packName
                        Completable.complete()
                    }
            } ?: Completable.complete()

        } catch (e: Exception) {
            Timber.e(e)
            // Clearing packId disables all later tracking for this run.
            this.packId = null
            Completable.complete()
        }
    }

    /**
     * Runs only after setupTracking has completed, so it sees the pack name and type.
     */
    private fun trackDownloadStart() {
        packId?.let { packId ->
            regionPackAnalytics.onDownloadStart(
                packId,
                downloadType,
                packName,
                speciesCodes,
                source
            )
        }
    }

    private fun trackDownloadComplete() {
        packId?.let { packId ->
            regionPackAnalytics.onDownloadComplete(
                packId,
                downloadType,
                packName,
                errorCount.get(),
                source
            )
        }
    }

    /**
     * Called on disposal, so the count reported is what was still pending when the work was
     * cancelled.
     */
    private fun trackDownloadCancelled() {
        packId?.let { packId ->
            try {
                // Blocks the disposing thread to read the record; any failure here is only logged.
                val batchDownload = batchDownloadsRepository.get(packId).blockingGet()
                // For example, 5 lite to download with 2 completed and 3 extended with 1 completed
                // gives 5 pending.
                val pending =
                    batchDownload.liteToDownload.size - batchDownload.liteCompleted.size +
                            batchDownload.extendedToDownload.size - batchDownload.extendedCompleted.size

                // Reported through onDownloadComplete, with the pending count in the position
                // where normal completion passes the error count.
                regionPackAnalytics.onDownloadComplete(
                    packId,
                    downloadType,
                    packName,
                    pending,
                    source
                )
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun updateProgress(
        downloadId: Long,
        speciesCode: String,
        extended: Boolean
    ): Completable {
        // Only the completed list matching the pack type that just finished is updated.
        val save = if (extended) {
            batchDownloadsRepository.addExtendedCompleted(downloadId, speciesCode)
        } else {
            batchDownloadsRepository.addLiteCompleted(downloadId, speciesCode)
        }

        // The completion is saved before removeIfComplete runs, so the check sees the latest
        // entry.
        return save.andThen(batchDownloadsRepository.removeIfComplete(downloadId))
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Below API 31 the foreground info is built from the notification helper; from 31 on the
        // default implementation is used.
        return if (Build.VERSION.SDK_INT < 31) {
            CallbackToFutureAdapter.getFuture { completer ->
                completer.set(notificationHelper.createForegroundInfo())
            }
        } else {
            super.getForegroundInfoAsync()
        }
    }

    companion object {
        /**
         * These input keys are written by getWorkRequest and read back in createWork and by the
         * source field.
         */
        private const val ARG_DOWNLOAD_ID = "download_id"
        private const val ARG_SOURCE = "source"

        /**
         * Every batch request gets this tag, so all batch downloads can be queried together.
         */
        const val BATCH_DOWNLOADING_TAG = "batch_downloading"
        const val IS_EXTENDED_TAG = "is_extended"

        /**
         * Initial delay for the exponential retry backoff.
         */
        private const val BACKOFF_DELAY_SECONDS = 4L

        // Debug stats
        const val KEY_DEBUG_ELAPSED_TIME_DOWNLOAD = "elapsedSeconds"
        const val KEY_DEBUG_DOWNLOAD_COUNT = "downloadCount"

        /**
         * Builds a [OneTimeWorkRequest] to download one or more species packs, in batch.
         *
         * Optionally, a region packId can be associated to the download request and marked
         * with a tag.
         */
        @JvmStatic
        fun getWorkRequest(
            batchDownloadsRepository: BatchDownloadsRepository,
            liteSpeciesCodes: List<String> = emptyList(),
            extendedSpeciesCodes: List<String> = emptyList(),
            packId: String? = null,
            source: DownloadRequestSource
        ): Single<OneTimeWorkRequest> {
            Timber.v("getWorkRequest() liteCodes: ${liteSpeciesCodes.size}, extendedCodes: ${extendedSpeciesCodes.size}, packId: $packId")

            // Every requirement is off, so charging, idle, battery and storage state never hold
            // the work back.
            val constraints = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .build()

            // The record is saved before the request exists, starting with empty completed lists;
            // the returned id becomes the worker's input.
            return batchDownloadsRepository.save(
                packId ?: "non_region_pack_download",
                liteSpeciesCodes,
                emptyList(),
                extendedSpeciesCodes,
                emptyList()
            )
                .map { downloadId ->
                    OneTimeWorkRequest.Builder(BatchGetSpeciesPackWorker::class.java)
                        .setInputData(
                            workDataOf(
                                ARG_DOWNLOAD_ID to downloadId,
                                ARG_SOURCE to source.label
                            )
                        )
                        .setConstraints(constraints)
                        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        .setBackoffCriteria(
                            BackoffPolicy.EXPONENTIAL,
                            BACKOFF_DELAY_SECONDS,
                            TimeUnit.SECONDS
                        )
                        .addTag(BATCH_DOWNLOADING_TAG)
                        .also {
                            // Tagging with the pack id lets the work for one region pack be looked
                            // up or cancelled by that id.
                            packId?.let(it::addTag)
                            // Marks requests that include at least one extended pack.
                            if (extendedSpeciesCodes.isNotEmpty()) {
                                it.addTag(IS_EXTENDED_TAG)
                            }
                        }
                        .build()
                }
        }
    }
}
