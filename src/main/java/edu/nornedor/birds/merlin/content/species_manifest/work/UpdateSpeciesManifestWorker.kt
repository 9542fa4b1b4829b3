/*
 * Updates the species manifest in an expedited WorkManager job, with an option to force the
 * update. getWorkRequest packs the forceUpdate flag into the request's input data. The worker
 * reads it back at construction and passes it to the use case in doWork. Before that, doWork tries
 * to run as a foreground service and ignores any failure to do so. Any exception from the update
 * ends the work as failed, with no retry.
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
import androidx.work.workDataOf
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.content.species_manifest.usecase.UpdateSpeciesManifestUseCase
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class UpdateSpeciesManifestWorker(
  appContext: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
  // region Worker

  override suspend fun doWork(): Result {
    Timber.v("doWork()")
    try {
      setForeground(getForegroundInfo())
    } catch (e: Exception) {
      Timber.w("Can't run as FGS (ignored): ${e.message}")
    }

    return try {
      // forceUpdate comes from the input data and falls back to false when the key is missing.
      updateSpeciesManifestUseCase.updateSpeciesManifest(forceUpdate)
      Result.success()
    } catch (e: Exception) {
      Timber.e(e, "doWork()")
      Result.failure()
    }
  }

  override suspend fun getForegroundInfo(): ForegroundInfo =
    defaultContentNotificationHelper.createForegroundInfo()

  // endregion

  private val forceUpdate = inputData.getBoolean(ARG_FORCE_UPDATE, false)

  // region Dependencies

  private val defaultContentNotificationHelper by lazy {
    // The helper is created on first use, which is the getForegroundInfo call made by doWork or by
    // WorkManager itself.
    DefaultExpeditedWorkContentNotificationHelper(appContext)
  }

  private val updateSpeciesManifestUseCase by
  KoinJavaComponent.inject<UpdateSpeciesManifestUseCase>(UpdateSpeciesManifestUseCase::class.java)

  // endregion

  companion object {
    // getWorkRequest writes the flag under this key and the forceUpdate property reads it back, so
    // both sides depend on this same string.
    private const val ARG_FORCE_UPDATE = "forceUpdate"

    // region Creation

    @JvmStatic
    fun getWorkRequest(forceUpdate: Boolean = false): OneTimeWorkRequest {
      val data = workDataOf(
        ARG_FORCE_UPDATE to forceUpdate
      )
      return OneTimeWorkRequestBuilder<UpdateSpeciesManifestWorker>()
        .setInputData(data)
        .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
        .build()
    }

    // endregion

    // region Run

    @JvmStatic
    fun run(context: Context, forceUpdate: Boolean = false) {
      val workRequest = getWorkRequest(forceUpdate)
      val workManager = WorkManager.getInstance(context)
      // Each call enqueues an independent request, and there is no unique-work name, so two calls
      // mean two update runs.
      workManager.enqueue(workRequest)
    }

    // endregion
  }
}
