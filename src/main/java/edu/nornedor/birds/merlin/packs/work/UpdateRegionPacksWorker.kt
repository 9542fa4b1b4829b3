/*
 * Runs the region pack update use case as a coroutine worker. doWork first tries to promote itself
 * to a foreground service with the notification from getForegroundInfo. It then calls the use case
 * and maps the outcome to a Result. Cancellation is rethrown at both steps so WorkManager can stop
 * the coroutine.
 */
package edu.nornedor.birds.merlin.packs.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import edu.nornedor.birds.merlin.content.notification.DefaultExpeditedWorkContentNotificationHelper
import edu.nornedor.birds.merlin.packs.usecase.UpdateRegionPacksUseCase
import java.util.concurrent.CancellationException
import org.koin.java.KoinJavaComponent
import timber.log.Timber

class UpdateRegionPacksWorker(
  appContext: Context,
  workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
  
  private val updateRegionPacksUseCase: UpdateRegionPacksUseCase by KoinJavaComponent.inject(UpdateRegionPacksUseCase::class.java)
  
  private val defaultContentNotificationHelper by lazy {
    DefaultExpeditedWorkContentNotificationHelper(context = appContext)
  }
  
  companion object {
    @JvmStatic
    fun getWorkRequest(): OneTimeWorkRequest {
      return OneTimeWorkRequest.Builder(UpdateRegionPacksWorker::class.java).build()
    }
    
    /**
     * Enqueues a fresh untagged request without a unique name, so each call adds another run.
     */
    @JvmStatic
    fun run(context: Context) {
      WorkManager.getInstance(context).enqueue(
        getWorkRequest()
      )
    }
  }
  
  override suspend fun doWork(): Result {
    Timber.v("UpdateRegionPacksWorker.doWork()")
    
    try {
      setForeground(getForegroundInfo())
    }
    catch (e: CancellationException) {
      // Rethrown so coroutine cancellation is not swallowed by the generic catch below.
      throw e
    }
    catch (e: Exception) {
      Timber.w("Can't run as FGS (ignored): ${e.message}")
    }
    
    // Any other exception is logged and ends the work as failure, which WorkManager does not
    // retry.
    try {
      updateRegionPacksUseCase.update()
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      Timber.e(e, "UpdateRegionPacksWorker.doWork()")
      return Result.failure()
    }
    
    return Result.success()
  }
  
  override suspend fun getForegroundInfo(): ForegroundInfo {
    return defaultContentNotificationHelper.createForegroundInfo()
  }
}
