/*
 * Runs a background job that installs a pack from a downloaded zip file, using the file name and
 * download id carried in the work input data. The pack definition is looked up from the file name,
 * then an MD5 check, a disk space check, a wait for any running taxonomy update and the install
 * run in that order. Each stage rewrites one shared notification, which also backs the foreground
 * info. Once the definition is found, any completion or error of that chain clears the install
 * state, cleans up resources and deletes the download. Errors are logged and swallowed, so the
 * work reports success.
 */
package edu.nornedor.birds.merlin.packs.work

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.download.FetchDownloadManager
import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.service.packs.BroadcastUtil
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.notifyIfPossible

import edu.nornedor.birds.merlin.packs.usecase.CheckDiskSpaceUseCase
import edu.nornedor.birds.merlin.packs.usecase.CheckMd5UseCase
import edu.nornedor.birds.merlin.packs.usecase.GetPackDefinitionUseCase
import edu.nornedor.birds.merlin.packs.usecase.InstallPackUseCase
import edu.nornedor.birds.merlin.packs.usecase.LogCountInstalledPacksUseCase

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date

import kotlin.random.Random

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class InstallPackWorker(private val context: Context, workerParameters: WorkerParameters) :
    RxWorker(context, workerParameters) {

    /**
     * Each dependency is resolved from Koin lazily, on first access, not when the worker is built.
     */
    private val logCountInstalledPacksUseCase: LogCountInstalledPacksUseCase by KoinJavaComponent.inject(LogCountInstalledPacksUseCase::class.java)
    private val getPackDefUseCase: GetPackDefinitionUseCase by KoinJavaComponent.inject(GetPackDefinitionUseCase::class.java)
    private val md5CheckUseCase: CheckMd5UseCase by KoinJavaComponent.inject(CheckMd5UseCase::class.java)
    internal val packRepository: PackRepository by KoinJavaComponent.inject(PackRepository::class.java)
    private val checkDiskSpaceUseCase: CheckDiskSpaceUseCase by KoinJavaComponent.inject(CheckDiskSpaceUseCase::class.java)
    private val installPackUseCase: InstallPackUseCase by KoinJavaComponent.inject(InstallPackUseCase::class.java)

    // notifications
    private val notificationId = Random(Date().time).nextInt()
    /**
     * This one builder is mutated by every later step: the title, text, ongoing flag, progress and
     * content intent all persist between notifications.
     */
    private val notificationBuilder = NotificationCompat.Builder(context, "default")
        .setSmallIcon(R.drawable.icon_notification_merlin)
        .setOngoing(false)
        .setAutoCancel(false)
        .setOnlyAlertOnce(true)
        .setPriority(NotificationCompat.PRIORITY_MIN)
        .setContentTitle(context.getString(com.aghajari.zoomhelper.R.string.app_name))
        .setLocalOnly(true)
        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
    /**
     * getSystemService can return null here, which is why the manager is used with a safe call
     * when posting.
     */
    private val notificationManager = context.getSystemService(NotificationManager::class.java)

    /**
     * A missing file name becomes an empty string and a missing download id becomes -1; neither is
     * rejected before the lookup.
     */
    private val zipFileName get() = inputData.getString(ZIP_FILE_NAME) ?: ""
    private val downloadId get() = inputData.getInt(DOWNLOAD_ID, -1)

    /**
     * The future from setForegroundAsync is not awaited. Because onErrorComplete turns every error
     * into completion, the Single always emits success, so a failed install never triggers a
     * WorkManager retry.
     */
    override fun createWork(): Single<Result> {
        setForegroundAsync(buildForegroundInfo())
        return validateAndInstallPack()
            .andThen(logCountInstalledPacksUseCase.logCountInstalledPacks())
            .doOnError { Timber.w(it) }
            .onErrorComplete()
            .toSingleDefault(Result.success())
    }

    private fun validateAndInstallPack(): Completable {
        Timber.v("validateAndInstallPack(): $zipFileName - $downloadId")
        return getPackDefUseCase
            .getPackDefinitionFromFileName(zipFileName)
            .doOnError {
                Timber.e(it, "validateAndInstallPack()")
                updateNotification(R.string.bird_package_install_error)
            }
            .doOnSuccess {
                // Replaces the app name title for every notification after this point, including
                // the final success or failure one.
                notificationBuilder.setContentTitle(it.name)
            }
            .flatMapCompletable { pack ->
                checkFileIntegrity(pack)
                    .andThen(checkDiskSpace(pack))
                    .andThen(waitTaxonomyUpdate())
                    .andThen(installPack(pack))
                    .doOnError { onInstallFailure(pack, it) }
                    .doOnTerminate {
                        Timber.v("validateAndInstallPack(): terminating")
                        // doOnTerminate runs on both completion and error of the per-pack chain,
                        // after onInstallFailure on error, but not when the subscription is
                        // disposed.
                        packRepository.clearPackInstallState(pack.id, downloadId)
                        packRepository.cleanUpResources()
                        deleteDownloadedFile(downloadId)
                    }
            }
    }

    /**
     * Completable.create defers the check until subscription, so it runs only after the previous
     * step completes. The error message becomes the notification text in onInstallFailure.
     */
    private fun checkFileIntegrity(pack: Pack): Completable {
        return Completable.create { emitter ->
            updateNotification(R.string.bird_packages_notification_checking_file_integrity, true)
            if (md5CheckUseCase.isValidMd5(pack)) {
                emitter.onComplete()
            } else {
                emitter.onError(RuntimeException(context.getString(R.string.bird_packages_md5_error)))
            }
        }
    }

    private fun checkDiskSpace(pack: Pack): Completable {
        return Completable.create { emitter ->
            updateNotification(R.string.bird_packages_notification_checking_disk_space, true)
            // Any result other than Available, whatever its variant, fails the chain.
            val canInstall = checkDiskSpaceUseCase.checkDiskSpace(pack) is CheckDiskSpaceUseCase.CheckDiskSpaceResult.Available
            if (canInstall) {
                emitter.onComplete()
            } else {
                emitter.onError(RuntimeException(context.getString(R.string.bird_packages_install_error_insufficient_space)))
            }
        }
    }

    // Polls until no taxonomy update is running
    private fun waitTaxonomyUpdate(): Completable {
        // This blocks the worker thread, polling every 500 ms with no upper bound. The wait ends
        // when the worker is stopped; an interrupt is logged, its flag restored and the wait ends.
        return Completable.fromAction {
            updateNotification(R.string.bird_packages_notification_waiting_taxonomy_update, true)
            while (PackInstallStateManager.getInstance().isTaxonomyBeingUpdated && !isStopped) {
                try {
                    Thread.sleep(500)
                } catch (e: InterruptedException) {
                    Timber.e(e, "waitTaxonomyUpdate()")
                    Thread.currentThread().interrupt()
                    // Returning completes the step normally, so the chain moves on to installPack
                    // even if the taxonomy update is still running.
                    return@fromAction
                }
            }
        }
    }

    /**
     * A Failure status throws inside doOnNext and becomes an error. A stream with no items errors
     * through switchIfEmpty. Because switchIfEmpty comes before the filter, a stream with only
     * statuses that are neither Success nor Failure completes without calling onInstallSucess.
     * Example: statuses [X, Success] then completion runs the success handling once and completes.
     */
    private fun installPack(pack: Pack): Completable {
        return installPackUseCase.install(pack)
            .doOnSubscribe {
                Timber.v("installPack(): installing ${pack.id}")
                updateNotification(R.string.bird_packages_button_installing, true)
                // Runs on subscribe, before any status arrives; the matching clearPackInstallState
                // happens in the doOnTerminate cleanup.
                packRepository.setPackInstalling(pack.id)
            }
            .doOnNext { Timber.v("installPack(): $it") }
            .doOnNext { if (it is InstallPackUseCase.InstallStatus.Failure) throw RuntimeException(context.getString(R.string.bird_package_install_error)) }
            .switchIfEmpty(Observable.error(RuntimeException(context.getString(R.string.bird_package_install_error))))
            .filter { it is InstallPackUseCase.InstallStatus.Success }
            .doOnNext { onInstallSucess(pack) }
            .ignoreElements()
    }

    private fun onInstallSucess(pack: Pack) {
        Timber.v("onInstallSucess(): ${pack.id}")
        notifyInstallSucess()
        AppTracking.onPackInstalled(pack)
        // Success publishes 0 in the slot where onInstallFailure publishes -1; the other arguments
        // are the same.
        BroadcastUtil.publishStatus(context, pack, 0, 1, downloadId)
    }

    private fun notifyInstallSucess() {
        val notificationIntent = IntentFactory.getExploreBirdsIntent(context)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
        // its extras; FLAG_IMMUTABLE stops receivers from changing it.
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        notificationBuilder.setContentIntent(contentIntent)
        // Not ongoing, so the final notification can be dismissed and its progress bar is removed.
        updateNotification(R.string.installed, false)
    }

    internal fun onInstallFailure(pack: Pack, e: Throwable?) {
        Timber.v("onInstallFailure(): ${pack.id} $e")
        // A null error or one without a message falls back to the generic install error text.
        val msg = e?.message ?: context.getString(R.string.bird_package_install_error)
        updateNotification(msg, false)
        AppTracking.onPackInstallFailed(pack, e?.message ?: "", e)
        BroadcastUtil.publishStatus(context, pack, -1, 1, downloadId)
    }

    private fun deleteDownloadedFile(downloadId: Int) {
        Timber.v("deleteDownloadedFile(): $downloadId")
        FetchDownloadManager.delete(downloadId)
    }

    /**
     * Before Android 12, WorkManager asks for this info to run the expedited request as a
     * foreground service, so it is built here. On newer versions the base implementation is used.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Futures.immediateFuture(buildForegroundInfo())
        } else {
            super.getForegroundInfoAsync()
        }
    }

    private fun buildForegroundInfo(): ForegroundInfo {
        // From Android 10 the foreground service type must be given; data sync is declared here.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(notificationId, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(notificationId, notificationBuilder.build())
        }
    }

    /**
     * Resolves the string resource and delegates, so both overloads share one notification id.
     */
    private fun updateNotification(msgId: Int, ongoing: Boolean = false) {
        updateNotification(context.getString(msgId), ongoing)
    }

    private fun updateNotification(msg: String, ongoing: Boolean = false) {
        // setProgress takes max first: a max of 0 shows an indeterminate bar while ongoing and no
        // bar otherwise.
        val notification = notificationBuilder
            .setOngoing(ongoing)
            .setContentText(msg)
            .setProgress(0, 100, ongoing)
            .build()
        notificationManager?.notifyIfPossible(notificationId, notification, context)
    }

    companion object {

        const val WORK_NAME = "InstallPack"
        /**
         * These keys link getWorkRequest to the zipFileName and downloadId getters and must stay
         * in sync.
         */
        private const val ZIP_FILE_NAME = "filename"
        private const val DOWNLOAD_ID = "downloadId"

        @JvmStatic
        fun getWorkRequest(zipFileName: String, downloadId: Int): OneTimeWorkRequest {
            val inputData = Data.Builder()
                .putString(ZIP_FILE_NAME, zipFileName)
                .putInt(DOWNLOAD_ID, downloadId)
                .build()

            return OneTimeWorkRequestBuilder<InstallPackWorker>()
                .setInputData(inputData)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }
}
