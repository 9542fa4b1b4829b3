/*
 * Runs as a WorkManager RxWorker that installs a downloaded beta sound id zip, reports the outcome
 * in a notification, then deletes the download through FetchDownloadManager. getWorkRequest packs
 * the zip path and download id into input data, which the worker reads back when it runs. Install
 * errors are logged and shown in the notification but swallowed, so the work reports success
 * whether or not the install worked. Below Android 12 the worker supplies its own foreground
 * notification, and the result message reuses the same builder and id so it replaces that
 * notification.
 */
package edu.nornedor.birds.merlin.soundid.beta

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.download.FetchDownloadManager
import com.labs.merlinbirdid.util.notifyIfPossible

import edu.nornedor.birds.merlin.sound.soundid.usecase.InstallBetaSoundIdUseCase

import io.reactivex.Completable
import io.reactivex.Single

import java.util.Date

import org.koin.java.KoinJavaComponent

import timber.log.Timber

import kotlin.random.Random

class BetaSoundIdInstallWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    companion object {
        private const val ZIP_FILE_NAME = "filename"
        private const val DOWNLOAD_ID = "downloadId"

        @JvmStatic
        fun getWorkRequest(
            zipFileName: String,
            downloadId: Int
        ): OneTimeWorkRequest {
            val inputData: Data = Data.Builder()
                .putString(ZIP_FILE_NAME, zipFileName)
                .putInt(DOWNLOAD_ID, downloadId)
                .build()

            return OneTimeWorkRequest.Builder(BetaSoundIdInstallWorker::class.java)
                .setInputData(inputData)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }

    private val installUseCase: InstallBetaSoundIdUseCase by KoinJavaComponent.inject(InstallBetaSoundIdUseCase::class.java)

    /**
     * Shared and mutated: foregroundInfo and updateNotification both change content text and
     * ongoing on this one builder.
     */
    private val notificationBuilder = NotificationCompat
        .Builder(context, "default")
        .setSmallIcon(R.drawable.icon_notification_merlin)
        .setOngoing(true)
        .setAutoCancel(true)
        .setOnlyAlertOnce(true)
        .setPriority(NotificationCompat.PRIORITY_MIN)
        .setContentTitle(context.getString(com.aghajari.zoomhelper.R.string.app_name))
        .setLocalOnly(true)
        .setVisibility(NotificationCompat.VISIBILITY_SECRET)

    /**
     * Fixed for the worker's lifetime, so the installing and result notifications occupy the same
     * slot.
     */
    private val notificationId: Int = Random(Date().time).nextInt()

    private val notificationManager =
        context.getSystemService(NotificationManager::class.java)

    /**
     * An absent file name becomes an empty path, which reaches the unzip and follows the error
     * path.
     */
    private fun getZipFileName() = inputData.getString(ZIP_FILE_NAME) ?: ""

    /**
     * An absent id yields -1, which is still passed to the delete call.
     */
    private fun getDownloadId() = inputData.getInt(DOWNLOAD_ID, -1)

    override fun createWork(): Single<Result> {
        return installSoundId()
            .doOnError {
                // Only errors the inner chain does not absorb land here, such as a failure thrown
                // while deleting the downloaded file.
                Timber.w(it)
            }
            .onErrorComplete()
            .toSingleDefault(Result.success())
    }

    private fun installSoundId(): Completable {
        return installUseCase.install(getZipFileName())
            .doOnComplete {
                updateNotification(R.string.done)
            }
            .doOnError { e ->
                Timber.e(e, "Error installing sound id model")
                updateNotification(R.string.soundid_install_notification_error)
            }
            .onErrorComplete()
            .doOnTerminate {
                // Runs on both outcomes because the preceding onErrorComplete turns an install
                // failure into completion; the download is removed after the notification update
                // either way.
                deleteDownloadedFile(getDownloadId())
            }
    }

    private fun updateNotification(@StringRes msgId: Int, ongoing: Boolean = false) {
        updateNotification(context.getString(msgId), ongoing)
    }

    /**
     * With ongoing false the notification becomes dismissable, and max 0 with indeterminate false
     * hides the progress bar; ongoing true shows an indeterminate bar instead.
     */
    private fun updateNotification(msg: String, ongoing: Boolean = false) {
        val notification: Notification = notificationBuilder
            .setOngoing(ongoing)
            .setContentText(msg)
            .setProgress(0, 100, ongoing)
            .build()

        // getSystemService may return null, in which case no notification is posted.
        notificationManager?.notifyIfPossible(
            notificationId,
            notification,
            context
        )
    }

    private fun deleteDownloadedFile(downloadId: Int) {
        Timber.v("deleteDownloadedFile(): " + downloadId)
        FetchDownloadManager.delete(downloadId)
    }

    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Only below Android S does the worker provide this notification; from S on, RxWorker's
        // own implementation is used.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            foregroundInfo
        else
            super.getForegroundInfoAsync()
    }

    /**
     * Rebuilt on each access, overwriting the shared builder's content text with the installing
     * message.
     */
    private val foregroundInfo: ListenableFuture<ForegroundInfo>
        get() {
            val notification = notificationBuilder
                .setContentText(context.getString(R.string.soundid_install_notification_installing))
                .build()

            return Futures.immediateFuture(
                ForegroundInfo(notificationId, notification)
            )
        }

}
