/*
 * Updates the eBird taxonomy for one locale in the background. The companion object builds a
 * one-time request that carries the locale and a check-version flag, and that waits for a network
 * connection. When the worker runs, it checks whether an update is needed only if the flag is set.
 * It then runs the update use case and marks a taxonomy update as ongoing in
 * PackInstallStateManager until the chain ends. Errors are logged and turned into a failure
 * result. On versions below Android 12 the worker also supplies its own low-profile foreground
 * notification.
 */
package com.labs.merlinbirdid.service

import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.labs.merlinbirdid.service.packs.PackInstallStateManager
import com.labs.merlinbirdid.taxonomy.GetInstalledTaxonomyVersionUseCase
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCase
import com.labs.merlinbirdid.taxonomy.UpdateTaxonomyUseCaseImpl

import edu.nornedor.birds.merlin.startup.usecase.IsTaxonomyUpdateRequiredUseCase
import edu.nornedor.birds.merlin.startup.usecase.IsTaxonomyUpdateRequiredUseCaseImpl
import edu.nornedor.birds.merlin.content.species_manifest.repository.SpeciesManifestRepository

import io.reactivex.Completable
import io.reactivex.Single

import kotlinx.coroutines.rx2.rxSingle

import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * A Rx Worker implementation which updates a locale's eBird taxonomy.
 */
class RxTaxonomyUpdateWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {

    /**
     * Keys of the worker's input data; DEFAULT_LOCALE is used when the locale key is absent.
     */
    companion object {
        const val TAXONOMY_LOCALE_PARAM = "edu.nornedor.birds.ebird.taxonomy.locale"
        const val DEFAULT_LOCALE = "en"
        const val TAXONOMY_CHECK_VERSION_PARAM = "edu.nornedor.birds.ebird.taxonomy.check_version"

        /**
         * With checkVersion left false, the update runs unconditionally. The request asks for
         * expedited execution, and if the app's expedited quota is used up it falls back to
         * ordinary work instead of being dropped.
         */
        fun getWorkRequest(locale: String, checkVersion: Boolean = false): OneTimeWorkRequest {
            val workData = Data.Builder()
                .putString(TAXONOMY_LOCALE_PARAM, locale)
                .putBoolean(TAXONOMY_CHECK_VERSION_PARAM, checkVersion)
                .build()

            // NetworkType.CONNECTED only requires some working connection, so the worker does not
            // start while the device is offline.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequest.Builder(RxTaxonomyUpdateWorker::class.java)
                .setInputData(workData)
                .setConstraints(constraints)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        }
    }

    /**
     * Built directly from the worker's context rather than from Koin, and only when createWork
     * first uses it.
     */
    private val updateTaxonomyUseCase: UpdateTaxonomyUseCase by lazy {
        UpdateTaxonomyUseCaseImpl(context)
    }

    /**
     * Both dependencies are fetched from Koin on first access, which only happens when
     * checkVersion is true.
     */
    private val isTaxonomyUpdateRequiredUseCase: IsTaxonomyUpdateRequiredUseCase by lazy {
        IsTaxonomyUpdateRequiredUseCaseImpl(KoinJavaComponent.get(SpeciesManifestRepository::class.java),
            KoinJavaComponent.get(GetInstalledTaxonomyVersionUseCase::class.java))
    }

    override fun createWork(): Single<Result> {
        // Trace: locale "fr" with checkVersion false becomes Single.just(true), so
        // updateTaxonomy("fr") runs. With checkVersion true, rxSingle calls the suspend use case
        // on subscription, and a false answer completes without updating.
        val locale = inputData.getString(TAXONOMY_LOCALE_PARAM) ?: DEFAULT_LOCALE
        // With checkVersion set, the update runs only when the manifest names a newer taxonomy.
        val checkVersion = inputData.getBoolean(TAXONOMY_CHECK_VERSION_PARAM, false)
        // The ongoing flag is set on subscribe. doFinally clears it on completion, error and
        // disposal, so a failed or stopped update does not leave it set.
        return (if (checkVersion) rxSingle { isTaxonomyUpdateRequiredUseCase(locale) } else Single.just(true))
            .flatMapCompletable { required ->
                if (required) updateTaxonomyUseCase.updateTaxonomy(locale) else Completable.complete()
            }
            .doOnSubscribe { PackInstallStateManager.getInstance().markOngoingTaxonomyUpdate() }
            .doFinally { PackInstallStateManager.getInstance().clearOngoingTaxonomyUpdate() }
            .doOnError { err -> Timber.w(err) }
            .toSingleDefault(Result.success())
            .onErrorReturnItem(Result.failure())
    }

    /*
     * Below Android 12 the foreground notification is built here; from Android 12 on the
     * default implementation is used.
     */
    override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
        // Expedited work below Android 12 runs as a foreground service, which needs the
        // ForegroundInfo returned here.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            buildForegroundInfo()
        } else {
            super.getForegroundInfoAsync()
        }
    }

    private fun buildForegroundInfo() : ListenableFuture<ForegroundInfo> {
        // The notification is minimal: minimum priority, secret on the lock screen, not bridged to
        // other devices, and alerting only once.
        val notification = NotificationCompat.Builder(context, "default")
            .setSmallIcon(com.labs.merlinbirdid.app.R.drawable.icon_notification_merlin)
            .setOngoing(true)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setContentTitle(context.getString(com.aghajari.zoomhelper.R.string.app_name))
            .setLocalOnly(true)
            .setVisibility(NotificationCompat.VISIBILITY_SECRET)
            .setContentText(context.getString(com.labs.merlinbirdid.app.R.string.taxonomy_update_in_progress))
            .build()
        // The notification is built synchronously, so an already-completed future is returned. The
        // fixed id means repeated calls reuse the same notification.
        return Futures.immediateFuture(ForegroundInfo(1337, notification))
    }
}
