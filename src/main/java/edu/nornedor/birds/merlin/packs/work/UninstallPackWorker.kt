/*
 * Uninstalls the pack named by the worker's packId input as expedited work while showing a
 * foreground notification, then logs the installed-pack count. createWork first moves the job to
 * the foreground. removePack then looks the pack up in the repository and adapts it to a Pack,
 * puts its name in the notification title, and calls uninstall. uninstall removes the pack,
 * updates the notification, broadcasts the status and tracks the event. Each notification update
 * reuses one builder and one id, so it replaces the same notification. Any failure is logged and
 * still reported as success.
 */
package edu.nornedor.birds.merlin.packs.work

import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build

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
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository
import com.labs.merlinbirdid.packs.Pack
import com.labs.merlinbirdid.service.packs.BroadcastUtil
import com.labs.merlinbirdid.service.packs.PackInstaller
import com.labs.merlinbirdid.service.packs.PackModelToPackAdapter
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.notifyIfPossible

import edu.nornedor.birds.merlin.packs.usecase.LogCountInstalledPacksUseCase

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Date

import kotlin.random.Random

import org.koin.java.KoinJavaComponent

import timber.log.Timber

class UninstallPackWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    private val logCountInstalledPacksUseCase by KoinJavaComponent.inject(LogCountInstalledPacksUseCase::class.java)
    private val packRepository by KoinJavaComponent.inject(PackRepository::class.java)

    /**
     * If the input has no packId entry this falls back to an empty id, and getPack errors when the
     * repository returns null for it.
     */
    private val packId: String
        get() = inputData.getString(PACK_ID) ?: ""

    /**
     * Chosen once for each worker instance, seeded from the current time, so every update in this
     * run targets the same notification.
     */
    private val notificationId = Random(Date().time).nextInt()

    /**
     * Shared mutable builder: removePack swaps in the pack name as title, and updateNotification
     * changes ongoing state, text and progress on it.
     */
    private val notificationBuilder: NotificationCompat.Builder =
        NotificationCompat.Builder(context, "default")
            .setSmallIcon(R.drawable.icon_notification_merlin)
            .setOngoing(true).setAutoCancel(false)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentTitle(context.getString(R.string.app_name)).setLocalOnly(true)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
    /**
     * Nullable, so updates are skipped when the service is unavailable.
     */
    private val notificationManager: NotificationManager? =
        context.getSystemService(NotificationManager::class.java)

    override fun createWork(): Single<Result> {
        // Issued before the chain is subscribed so the notification is up during the uninstall;
        // the returned future is not awaited.
        setForegroundAsync(buildForegroundInfo())
        // If removePack fails, the count logging is skipped; onErrorComplete then turns any error
        // into Result.success(), so failures never trigger a retry.
        return removePack().andThen(logCountInstalledPacksUseCase.logCountInstalledPacks())
            .doOnError(Timber::w).onErrorComplete().toSingleDefault(Result.success())
    }

    private fun removePack(): Completable {
        Timber.v("removePack(): $packId")

        // Runs before uninstall, so the user sees the pack name and an indeterminate progress bar
        // while removal proceeds.
        return this.getPack().doOnSuccess {
            notificationBuilder.setContentTitle(it.name)
            updateNotification(R.string.bird_packages_button_uninstalling, true)
        }.flatMapCompletable { uninstall(it) }.subscribeOn(Schedulers.io())
    }

    private fun getPack() = Single.create<Pack> { emitter ->
        val pack = packRepository.getByPackId(packId)?.let {
            PackModelToPackAdapter(packRepository).fromPackModel(it)
        }
        pack?.let {
            emitter.onSuccess(pack)
        } ?: run {
            // A null model or a null adapter result both end here.
            emitter.onError(IllegalArgumentException("pack not found"))
        }
    }

    /**
     * The steps run in order; if the PackInstaller call throws, the success notification,
     * broadcast and tracking are all skipped.
     */
    fun uninstall(pack: Pack) = Completable.fromAction {
        PackInstaller.getInstance().uninstall(pack)
        updateNotification(R.string.bird_packages_uninstall_success)
        BroadcastUtil.publishStatus(context, pack, 0, 2, -1)
        AppTracking.onPackUninstalled(pack)
    }

    /**
     * Below API 31, WorkManager may run expedited work as a foreground service and needs this
     * info; on 31 and above the RxWorker default is used.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> =
        if (Build.VERSION.SDK_INT < 31) {
            Futures.immediateFuture(buildForegroundInfo())
        } else {
            super.getForegroundInfoAsync()
        }

    private fun buildForegroundInfo(): ForegroundInfo {
        // Q and above tag the foreground service as data sync; older versions use the constructor
        // without a type.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                notificationId, notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            ForegroundInfo(
                notificationId, notificationBuilder.build()
            )
        }
    }

    private fun updateNotification(msgId: Int, ongoing: Boolean = false) {
        val msg = context.getString(msgId)
        updateNotification(msg, ongoing)
    }

    /**
     * setProgress takes max 0 and progress 100: ongoing true shows an indeterminate bar, while
     * false hides the bar and lets the notification be dismissed.
     */
    private fun updateNotification(msg: String, ongoing: Boolean = false) {
        val notification = notificationBuilder.setOngoing(ongoing).setContentText(msg)
            .setProgress(0, 100, ongoing).build()

        notificationManager?.notifyIfPossible(notificationId, notification, context)
    }

    companion object {
        private const val PACK_ID = "packId"

        @JvmStatic
        fun getWorkRequest(packId: String): OneTimeWorkRequest {
            val data = Data.Builder().putString(PACK_ID, packId).build()

            return OneTimeWorkRequest.Builder(UninstallPackWorker::class.java).setInputData(data)
                .apply {
                    // If the app's expedited quota is used up, the request runs as ordinary work
                    // instead of being dropped.
                    setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                }.build()
        }
    }

}
