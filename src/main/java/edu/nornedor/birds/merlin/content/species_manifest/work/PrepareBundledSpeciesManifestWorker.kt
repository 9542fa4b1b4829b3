/*
 * Runs the bundled species manifest preparation as expedited WorkManager work. doWork first tries
 * to promote itself to a foreground service using the notification from getForegroundInfo, then
 * calls the Koin-injected use case. Any exception from the use case makes WorkManager retry the
 * request. Callers get the request from getWorkRequest and enqueue it themselves.
 */
package edu.nornedor.birds.merlin.content.species_manifest.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.content.species_manifest.usecase.PrepareBundledSpeciesManifestUseCase
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class PrepareBundledSpeciesManifestWorker(
  appContext: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
  // region Worker

  override suspend fun doWork(): Result {
    Timber.v("doWork()")
    try {
      // If promotion fails, the failure is only logged, so the preparation still runs as ordinary
      // background work.
      setForeground(getForegroundInfo())
    } catch (e: Exception) {
      Timber.w("Can't run as FGS (ignored): ${e.message}")
    }

    return try {
      prepareBundledSpeciesManifestUseCase.prepareBundledSpeciesManifest()
      Result.success()
    } catch (e: Exception) {
      Timber.e(e, "doWork()")
      // Retry reschedules with WorkManager's default backoff, because getWorkRequest sets no
      // backoff criteria.
      Result.retry()
    }
  }

  override suspend fun getForegroundInfo(): ForegroundInfo =
    defaultContentNotificationHelper.createForegroundInfo()

  // endregion

  // region Dependencies

  private val defaultContentNotificationHelper by lazy {
    DefaultExpeditedWorkContentNotificationHelper(appContext)
  }

  /**
   * This is resolved from the global Koin context on first access, so Koin must be started before
   * doWork runs.
   */
  private val prepareBundledSpeciesManifestUseCase by
  KoinJavaComponent.inject<PrepareBundledSpeciesManifestUseCase>(PrepareBundledSpeciesManifestUseCase::class.java)

  // endregion

  companion object {
    @JvmStatic
    fun getWorkRequest(): OneTimeWorkRequest {
      return OneTimeWorkRequestBuilder<PrepareBundledSpeciesManifestWorker>()
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()
    }
  }
}
