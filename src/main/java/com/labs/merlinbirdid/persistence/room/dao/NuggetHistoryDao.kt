/*
 * Room access to nugget_history: insert, read by exact date or read all, and prune by date.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.labs.merlinbirdid.persistence.room.model.NuggetHistoryModel
import java.time.LocalDate

/**
 * Provides access to the NuggetHistoryModel table.
 */
@Dao
interface NuggetHistoryDao {

  /**
   * REPLACE overwrites a row with a conflicting key.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun insert(nuggetHistoryModel: NuggetHistoryModel)

  @Query("""
    SELECT * from nugget_history
    WHERE dateOccurred = :date
  """)
  /**
   * Uses exact date equality and returns an empty list when no row matches.
   */
  suspend fun getByDate(date: LocalDate): List<NuggetHistoryModel>

  @Query("""
    SELECT * from nugget_history
  """)
  suspend fun getAll(): List<NuggetHistoryModel>

  /**
   * The comparison is strictly earlier, so rows dated exactly on date are kept.
   */
  @Query("DELETE FROM nugget_history WHERE dateOccurred < :date")
  suspend fun deleteOldRecords(date: LocalDate)
}
