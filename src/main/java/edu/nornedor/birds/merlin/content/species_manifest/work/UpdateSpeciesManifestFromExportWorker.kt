/*
 * Applies an export to the species manifest in a one-off expedited WorkManager job. run builds the
 * request and enqueues it. doWork then tries to go foreground with the helper's notification and
 * calls the use case's update once. Any exception from the update ends the work as failed, so it
 * is not attempted again unless it is enqueued anew.
 */
package edu.nornedor.birds.merlin.content.species_manifest.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.content.species_manifest.usecase.export.UpdateSpeciesManifestFromExportUseCase
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class UpdateSpeciesManifestFromExportWorker(
  appContext: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
  // region Worker

  override suspend fun doWork(): Result {
    Timber.v("doWork()")

    try {
      // Promotion failure is logged and ignored, and the update still runs in the background.
      setForeground(getForegroundInfo())
    } catch (e: Exception) {
      Timber.w("Can't run as FGS (ignored): ${e.message}")
    }

    return try {
      updateSpeciesManifestFromExportUseCase.update()
      Result.success()
    } catch (e: Exception) {
      Timber.e(e, "doWork()")
      Result.failure()
    }
  }

  override suspend fun getForegroundInfo(): ForegroundInfo =
    defaultContentNotificationHelper.createForegroundInfo()

  // endregion

  // region Dependencies

  private val defaultContentNotificationHelper by lazy {
    DefaultExpeditedWorkContentNotificationHelper(appContext)
  }

  private val updateSpeciesManifestFromExportUseCase by
  KoinJavaComponent.inject<UpdateSpeciesManifestFromExportUseCase>(UpdateSpeciesManifestFromExportUseCase::class.java)

  // endregion

  companion object {
    @JvmStatic
    fun getWorkRequest(): OneTimeWorkRequest {
      // If the app's expedited quota is used up, the request runs as regular non-expedited work
      // instead of being rejected.
      return OneTimeWorkRequestBuilder<UpdateSpeciesManifestFromExportWorker>()
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()
    }

    @JvmStatic
    fun run(context: Context) {
      val workRequest = getWorkRequest()
      // This is a plain enqueue with no unique name, so each call adds a separate request even if
      // one is still pending.
      WorkManager.getInstance(context).enqueue(workRequest)
    }
  }
}
