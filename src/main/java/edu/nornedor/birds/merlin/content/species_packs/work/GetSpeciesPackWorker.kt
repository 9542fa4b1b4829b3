/*
 * Runs one species pack download-and-install as background work and reports its progress and
 * failures. getWorkRequest packs the species code, pack type, request source and up-to-date flag
 * into input Data, and the worker reads them back as fields when WorkManager constructs it.
 * createWork then tries to promote the worker to a foreground service and subscribes to the use
 * case's progress stream. Each progress event is republished as WorkManager progress data.
 * Completion becomes success, and any error is reported to analytics and turned into a retry.
 */
package edu.nornedor.birds.merlin.content.species_packs.work

import android.content.Context
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.common.util.concurrent.ListenableFuture
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadType
import edu.nornedor.birds.merlin.analytics.species_packs.ErrorType
import edu.nornedor.birds.merlin.analytics.species_packs.SpeciesPacksAnalytics
import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.species_packs.usecase.DownloadAndInstallSpeciesPackUseCase
import edu.nornedor.birds.merlin.content.species_packs.work.notification.NotificationHelper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class GetSpeciesPackWorker(
    private val context: Context,
    workerParameters: WorkerParameters,
) : RxWorker(context, workerParameters) {

    /**
     * Looked up from Koin lazily, on first use inside createWork, not at construction.
     */
    private val downloadAndInstallUseCase: DownloadAndInstallSpeciesPackUseCase by
        KoinJavaComponent.inject<DownloadAndInstallSpeciesPackUseCase>(DownloadAndInstallSpeciesPackUseCase::class.java)

    private val speciesPacksAnalytics: SpeciesPacksAnalytics by
        KoinJavaComponent.inject<SpeciesPacksAnalytics>(SpeciesPacksAnalytics::class.java)

    /**
     * Read eagerly, so a request without a species code fails while the worker is being
     * constructed, before createWork runs.
     */
    private val speciesCode = inputData.getString(ARG_SPECIES_CODE)
        ?: throw IllegalStateException("Invalid species code")

    /**
     * Defaults to false when absent, the same default getWorkRequest uses.
     */
    private val skipUpToDateCheck = inputData.getBoolean(ARG_SKIP_UP_TO_DATE_CHECK, false)

    /**
     * Decoded lazily from the integer written by getWorkRequest. Any other value, including the -1
     * default for a missing key, throws on first access, which happens when createWork evaluates
     * the use case arguments.
     */
    private val packType: SpeciesPackType by lazy {
        when (inputData.getInt(ARG_PACK_TYPE, -1)) {
            LITE_PACK -> SpeciesPackType.Lite
            EXTENDED_PACK -> SpeciesPackType.Extended
            else -> throw IllegalStateException("Unknown pack type")
        }
    }

    /**
     * A missing label is passed to fromLabel as an empty string rather than null.
     */
    private val source = DownloadRequestSource.fromLabel(inputData.getString(ARG_SOURCE) ?: "")

    /**
     * Built lazily because it needs the worker id, and shared by createWork and
     * getForegroundInfoAsync.
     */
    private val notificationHelper: NotificationHelper by lazy { NotificationHelper(context, id) }

    /**
     * Completes with success once the progress stream completes. Errors never reach WorkManager as
     * failures, because each one is mapped to Result.retry, which reschedules the request with the
     * exponential backoff set in getWorkRequest.
     */
    override fun createWork(): Single<Result> {
        try {
            // The returned future is not awaited, so only exceptions thrown synchronously by this
            // call are caught; in that case the download proceeds as ordinary background work.
            setForegroundAsync(notificationHelper.createForegroundInfo())
        } catch (e: Exception) { // in case we are not allowed to run as FGS
            Timber.w("Can't run as FGS (ignored): ${e.message}")
        }
        // Progress items are consumed only for their side effect, and ignoreElements drops them,
        // so only completion or error decides the result.
        return downloadAndInstallUseCase.downloadAndInstall(speciesCode, packType, skipUpToDateCheck, source)
            .doOnNext(::setProgress)
            .ignoreElements()
            .toSingleDefault(Result.success())
            .doOnError { e ->
                Timber.e(e)
                // Every error is logged and reported with ErrorType.Timeout before
                // onErrorReturnItem replaces it with a retry.
                with(speciesPacksAnalytics) {
                    onSpeciesPackDownloadError(speciesCode, packType.toDownloadType(), source, ErrorType.Timeout)
                }
            }
            .doOnDispose {
                // Runs when the subscription is disposed before finishing, which RxWorker does
                // when the work is stopped; that case is reported with ErrorType.Connection.
                with(speciesPacksAnalytics) {
                    onSpeciesPackDownloadError(speciesCode, packType.toDownloadType(), source, ErrorType.Connection)
                }
            }
            .onErrorReturnItem(Result.retry())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Each event carries only one of the two keys, so an observer reading the download key sees no
     * value while installing, and the reverse.
     */
    private fun setProgress(progress: DownloadAndInstallSpeciesPackUseCase.Progress) {
        val data = when (progress) {
            is DownloadAndInstallSpeciesPackUseCase.Progress.Download -> {
                workDataOf(KEY_DOWNLOAD_PROGRESS_DATA to progress.progressInfo.progress)
            }

            is DownloadAndInstallSpeciesPackUseCase.Progress.Install -> {
                workDataOf(KEY_INSTALL_PROGRESS_DATA to progress.progressInfo.progress)
            }
        }
        // The returned future is ignored, so progress updates are fire-and-forget.
        setProgressAsync(data)
    }

    /**
     * Below Android 12, WorkManager runs expedited work as a foreground service and needs this
     * info, so it is built here from the same helper. From S on, the base implementation is used.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            CallbackToFutureAdapter.getFuture { it.set(notificationHelper.createForegroundInfo()) }
        } else {
            super.getForegroundInfoAsync()
        }
    }

    /**
     * Maps the content pack type onto the analytics enum used in error reports.
     */
    private fun SpeciesPackType.toDownloadType(): DownloadType {
        return when (this) {
            is SpeciesPackType.Lite -> DownloadType.Lite
            is SpeciesPackType.Extended -> DownloadType.Extended
        }
    }

    companion object {

        const val ARG_SPECIES_CODE = "speciesCode"

        const val KEY_DOWNLOAD_PROGRESS_DATA = "download_progress"

        const val KEY_INSTALL_PROGRESS_DATA = "install_progress"

        private const val ARG_PACK_TYPE = "type"

        private const val ARG_SOURCE = "source"

        private const val ARG_SKIP_UP_TO_DATE_CHECK = "skipUpToDateCheck"

        /**
         * Integer codes stored under ARG_PACK_TYPE; they must match the decoding in packType.
         */
        private const val LITE_PACK = 1

        private const val EXTENDED_PACK = 2

        /**
         * Initial delay for exponential backoff after Result.retry. WorkManager raises delays
         * below its ten-second minimum up to that minimum.
         */
        private const val BACKOFF_DELAY_SECONDS = 2L

        /**
         * Builds the only request shape this worker accepts; the keys written here are the ones
         * the fields above read back.
         */
        @JvmStatic
        fun getWorkRequest(
            speciesCode: String,
            packType: SpeciesPackType,
            source: DownloadRequestSource,
            skipUpToDateCheck: Boolean = false,
        ): OneTimeWorkRequest {
            val packTypeCode = when (packType) {
                SpeciesPackType.Extended -> EXTENDED_PACK
                SpeciesPackType.Lite -> LITE_PACK
            }
            val data = Data.Builder()
                .putString(ARG_SPECIES_CODE, speciesCode)
                .putInt(ARG_PACK_TYPE, packTypeCode)
                .putString(ARG_SOURCE, source.label)
                .putBoolean(ARG_SKIP_UP_TO_DATE_CHECK, skipUpToDateCheck)
                .build()
            // Every constraint is explicitly off, so the request waits for nothing but
            // WorkManager's own scheduling.
            val constraints = Constraints.Builder()
                .setRequiresCharging(false)
                .setRequiresDeviceIdle(false)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .build()
            // Asked to run expedited. When the app's expedited quota is exhausted, it runs as a
            // normal request instead of being dropped.
            return OneTimeWorkRequestBuilder<GetSpeciesPackWorker>()
                .setInputData(data)
                .setConstraints(constraints)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, BACKOFF_DELAY_SECONDS, TimeUnit.SECONDS)
                .build()
        }
    }
}
