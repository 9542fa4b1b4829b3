/*
 * Deletes a region pack, or only its extended content, as WorkManager work. getWorkRequest writes
 * a DeleteOperation into the input Data and tags the request. createWork reads that operation back
 * with fromData and runs the matching use case. Before that, the worker asks to run in the
 * foreground with the NotificationHelper notification, and getForegroundInfoAsync supplies the
 * same notification below Android 12.
 */
package edu.nornedor.birds.merlin.packs.work

import android.content.Context
import android.os.Build
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import edu.nornedor.birds.merlin.packs.usecase.DeleteExtendedContentUseCase
import edu.nornedor.birds.merlin.packs.usecase.DeleteRegionPackUseCase
import io.reactivex.Single
import org.koin.java.KoinJavaComponent
import timber.log.Timber

/**
 * Background worker to delete a region [Pack].
 */
class DeleteRegionPackWorker(
  private val context: Context,
  workerParameters: WorkerParameters
) : RxWorker(context, workerParameters) {
  
  /**
   * Resolved from the global Koin container on first use, not when the worker is constructed.
   */
  private val deleteRegionPackUseCase: DeleteRegionPackUseCase by KoinJavaComponent.inject(DeleteRegionPackUseCase::class.java)
  private val deleteExtendedContentUseCase: DeleteExtendedContentUseCase by KoinJavaComponent.inject(DeleteExtendedContentUseCase::class.java)
  /**
   * Created on first use and shared by createWork and getForegroundInfoAsync, so both build the
   * same notification.
   */
  private val notificationHelper by lazy {
    NotificationHelper(context)
  }
  
  override fun createWork(): Single<Result> {
    try {
      // The returned future is not awaited. Only exceptions raised while making the call are
      // caught, and deletion goes ahead either way.
      setForegroundAsync(notificationHelper.createForegroundInfo())!!
    }
    catch (e: Exception) {
      Timber.w("Can't run as FGS (ignored): ${e.message}")
    }
    
    // Malformed input throws here, before the Rx chain exists, so the onErrorReturnItem below does
    // not turn it into Result.failure.
    val operation = DeleteOperation.fromData(inputData)
    val delete = when (operation) {
      is DeleteOperation.DeleteRegionAll -> {
        deleteRegionPackUseCase.delete(packId = operation.packId)
      }
      
      is DeleteOperation.DeleteRegionExtended -> {
        deleteExtendedContentUseCase.delete(packId = operation.packId)
      }
    }
    
    // Completion maps to success. Any error is logged and becomes failure, which WorkManager does
    // not retry.
    return delete
      .toSingleDefault(Result.success())
      .doOnError(Timber::e)
      .onErrorReturnItem(Result.failure())
  }
  
  //-------------------------------------------------------------------------------------------------------------------------------------------------
  //region Foreground info
  //-------------------------------------------------------------------------------------------------------------------------------------------------
  
  override fun getForegroundInfoAsync(): ListenableFuture<ForegroundInfo> {
    // Below Android 12, expedited work runs as a foreground service and WorkManager asks this
    // method for its notification. On 12 and later the base implementation is kept.
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
      CallbackToFutureAdapter.getFuture {
        it.set(notificationHelper.createForegroundInfo())
      }
    }
    else {
      super.getForegroundInfoAsync()
    }
  }
  
  //-------------------------------------------------------------------------------------------------------------------------------------------------
  //endregion
  //-------------------------------------------------------------------------------------------------------------------------------------------------
  
  companion object {
    /**
     * Tag used to signal "deleting region" work is in progress.
     */
    const val BATCH_DELETING_TAG: String = "deleting_region"
    
    /**
     * Added only to DeleteRegionExtended requests, so observers can tell partial deletions from
     * full ones.
     */
    const val EXTENDED_ONLY_TAG: String = "extended_only"
    
    const val KEY_OPERATION_TYPE = "operation_type"
    const val KEY_PACK_ID = "pack_id"
    
    /**
     * The operation type is stored as the subclass's simple name, and fromData matches on those
     * same names, so toData and fromData stay in step only while both use simpleName.
     */
    sealed interface DeleteOperation {
      val packId: String
      
      fun toData(): Data {
        return Data.Builder()
          .putString(KEY_OPERATION_TYPE, this::class.java.simpleName)
          .putString(KEY_PACK_ID, packId)
          .build()
      }
      
      companion object {
        /**
         * For operation_type "DeleteRegionExtended" and pack_id "p1" this returns
         * DeleteRegionExtended("p1"). A missing pack_id fails requireNotNull, and a missing or
         * unrecognised type reaches the else branch; both throw IllegalArgumentException.
         */
        fun fromData(data: Data): DeleteOperation {
          var operationType = data.getString(KEY_OPERATION_TYPE)
          return when (operationType) {
            DeleteRegionAll::class.java.simpleName -> {
              val packId = requireNotNull(data.getString(KEY_PACK_ID)) { "packId required" }
              DeleteRegionAll(packId = packId)
            }
            
            DeleteRegionExtended::class.java.simpleName -> {
              val packId = requireNotNull(data.getString(KEY_PACK_ID)) { "packId required" }
              DeleteRegionExtended(packId = packId)
            }
            
            else -> {
              throw IllegalArgumentException("Unknown operation type")
            }
          }
        }
      }
      
      /**
       * Delete the whole region pack.
       */
      data class DeleteRegionAll(override val packId: String) : DeleteOperation
      
      /**
       * Delete extended content only.
       */
      data class DeleteRegionExtended(override val packId: String) : DeleteOperation
    }
    
    @JvmStatic
    fun getWorkRequest(operation: DeleteOperation): OneTimeWorkRequest {
      Timber.v("getWorkRequest() operation: $operation")
      
      // Both branches yield the pack id, so extended holds the pack id whatever the operation.
      val extended = when (operation) {
        is DeleteOperation.DeleteRegionAll -> {
          operation.packId
        }
        
        is DeleteOperation.DeleteRegionExtended -> {
          operation.packId
        }
      }
      
      return OneTimeWorkRequest.Builder(DeleteRegionPackWorker::class.java).apply {
        setInputData(
          operation.toData()
        )
        
        // Asks for expedited running. When the expedited quota is used up, the request runs as
        // ordinary work instead of being dropped.
        setExpedited(
          OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
        )
        
        // Shared by every deletion request, so all of them can be queried or observed through this
        // one tag.
        addTag(BATCH_DELETING_TAG)
        
        // Tagging with the pack id lets the work for a single pack be found.
        addTag(extended)
        
        if (operation is DeleteOperation.DeleteRegionExtended) {
          addTag(EXTENDED_ONLY_TAG)
        }
      }.build()
    }
  }
}
