/*
 * Stores a batch download as one parent row plus four groups of string values (lite and extended,
 * each split into to-download and complete), all keyed by the parent's generated id. save inserts
 * the parent first, then the four groups in a fixed order, and finally emits the parent id. The
 * read methods return BatchDownloadWithLists, looked up by batchId or by the numeric download id.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.labs.merlinbirdid.persistence.room.model.BatchDownloadModel
import com.labs.merlinbirdid.persistence.room.model.BatchDownloadWithLists
import com.labs.merlinbirdid.persistence.room.model.BatchExtendedCompleteModel
import com.labs.merlinbirdid.persistence.room.model.BatchExtendedToDownloadModel
import com.labs.merlinbirdid.persistence.room.model.BatchLiteCompleteModel
import com.labs.merlinbirdid.persistence.room.model.BatchLiteToDownloadModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Provides methods for common database actions for updating and retrieving batch downloads
 */
interface BatchDownloadsDao {

  fun observeBatchDownload(batchId: String): Observable<BatchDownloadWithLists?>

  fun getBatchDownload(batchId: String): Maybe<BatchDownloadWithLists?>

  fun getBatchDownload(downloadId: Long): Maybe<BatchDownloadWithLists?>

  fun getAllBatchDownload(): Single<List<BatchDownloadWithLists?>>

  fun deleteIfComplete(downloadId: Long): Completable

  fun delete(downloadId: Long): Completable

  /**
   * With IGNORE, a row whose key conflicts with an existing one is skipped instead of causing a
   * failure.
   */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insertBatchDownloadModel(model: BatchDownloadModel): Single<Long>

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insertLiteToDownloadModel(vararg models: BatchLiteToDownloadModel): Completable

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insertLiteCompleteModel(vararg models: BatchLiteCompleteModel): Completable

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insertExtendedToDownloadModel(vararg models: BatchExtendedToDownloadModel): Completable

  @Insert(onConflict = OnConflictStrategy.IGNORE)
  fun insertExtendedCompleteModel(vararg models: BatchExtendedCompleteModel): Completable

  /**
   * Wraps one value in a single-element insert tied to the given download id.
   */
  fun insertSingleLiteComplete(downloadId: Long, value: String): Completable {
    return insertLiteCompleteModel(BatchLiteCompleteModel(downloadId, value))
  }

  fun insertSingleExtendedComplete(downloadId: Long, value: String): Completable {
    return insertExtendedCompleteModel(BatchExtendedCompleteModel(downloadId, value))
  }

  /**
   * Each list turns into rows that carry the new parent id. For example, save("b1", ["a","b"], [],
   * ["c"], []) with a generated id of 7 inserts (7,"a") and (7,"b") as lite to-download rows and
   * (7,"c") as an extended to-download row. The two empty lists add nothing.
   */
  fun save(batchId: String, liteToDownload: List<String>, liteComplete: List<String>, extendedToDownload: List<String>, extendedComplete: List<String>): Single<Long> {

    // The child rows need the parent's generated id, so they are built only after the parent
    // insert emits it.
    return insertBatchDownloadModel(BatchDownloadModel(batchId = batchId)).flatMap { downloadId ->
      val jobs = listOf(
        insertLiteToDownloadModel(*liteToDownload.map { BatchLiteToDownloadModel(downloadId, it) }
          .toTypedArray()),
        insertLiteCompleteModel(*liteComplete.map { BatchLiteCompleteModel(downloadId, it) }
          .toTypedArray()),
        insertExtendedToDownloadModel(*extendedToDownload.map { BatchExtendedToDownloadModel(downloadId, it) }
          .toTypedArray()),
        insertExtendedCompleteModel(*extendedComplete.map { BatchExtendedCompleteModel(downloadId, it) }
          .toTypedArray())
      )

      // concatArray subscribes to the four inserts one after another in list order. The first
      // error stops the remaining inserts and fails the Single; otherwise downloadId is emitted
      // after all four complete.
      Completable
        .concatArray(*jobs.toTypedArray())
        .andThen(Single.just(downloadId))
    }
  }

}
