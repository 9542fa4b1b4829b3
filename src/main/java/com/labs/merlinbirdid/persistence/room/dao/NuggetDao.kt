/*
 * Room access to the nugget table by nuggetId, as an RxJava stream, a Flow, or a one-shot suspend
 * read, together with save, delete and an s3Key listing.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.labs.merlinbirdid.persistence.room.model.NuggetModel
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/**
 * Provides access to the NuggetModel table
 */
@Dao
interface NuggetDao {

  /**
   * Room re-runs the query and emits again after the nugget table changes.
   */
  @Query("SELECT * FROM nugget WHERE nuggetId = :nuggetId")
  fun rxObserve(nuggetId: String): Observable<NuggetModel?>

  @Query("SELECT * FROM nugget WHERE nuggetId = :nuggetId")
  fun observe(nuggetId: String): Flow<NuggetModel?>

  @Query("SELECT * FROM nugget WHERE nuggetId = :nuggetId")
  suspend fun getByNuggetId(nuggetId: String): NuggetModel?

  @Query("SELECT * FROM nugget")
  suspend fun getAll(): List<NuggetModel>

  /**
   * REPLACE overwrites an existing row with the same key.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun save(nugget: NuggetModel)

  @Query("DELETE FROM nugget WHERE nuggetId = :nuggetId")
  suspend fun delete(nuggetId: String)

  /**
   * Returns s3Key for each nugget_manifest row whose nuggetId also appears in nuggets. Each joined
   * pair yields one key, so repeats are possible.
   */
  @Query("SELECT b.s3Key FROM nuggets a JOIN nugget_manifest b ON a.nuggetId = b.nuggetId")
  suspend fun getAllS3Keys(): List<String>
}
