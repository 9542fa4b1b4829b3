/*
 * Room access to nugget_download rows, looked up by row id or by nuggetId, with save and delete.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.labs.merlinbirdid.persistence.room.model.NuggetDownloadModel

/**
 * Provides methods for common database actions for updating and retrieving nugget downloads
 */
@Dao
interface NuggetDownloadsDao {

  /**
   * Returns null when no row has this id.
   */
  @Query("SELECT * FROM nugget_download WHERE id = :id")
  suspend fun getById(id: Long): NuggetDownloadModel?

  @Query("SELECT * FROM nugget_download WHERE nuggetId = :nuggetId")
  suspend fun getByNuggetId(nuggetId: String): List<NuggetDownloadModel>

  /**
   * Returns the row id of the written row; REPLACE first removes any row whose key conflicts.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun save(item: NuggetDownloadModel): Long

  @Query("DELETE FROM nugget_download WHERE id = :id")
  suspend fun delete(id: Long)
}
