/*
 * Room access to id_text_metadata rows keyed by locale: save, change the update date, delete and
 * look up.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.labs.merlinbirdid.persistence.room.model.IdTextMetadataModel
import java.time.Instant

/**
 * Provides methods for common database actions for tables storing id_text metadata
 */
@Dao
interface IdTextMetadataDao {

  /**
   * REPLACE overwrites any existing row whose key conflicts.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun save(idTextMetadata: IdTextMetadataModel)

  @Query(
    """
      UPDATE id_text_metadata
      SET date_updated = :dateUpdated
      WHERE locale = :locale
    """
  )
  /**
   * Changes only date_updated, on every row with exactly this locale; if no row matches, nothing
   * changes.
   */
  suspend fun updateDateUpdated(locale: String, dateUpdated: Instant)

  @Query("DELETE FROM id_text_metadata WHERE locale = :locale")
  suspend fun delete(locale: String)

  /**
   * LIKE treats % and _ in locale as wildcards and compares ASCII letters without regard to case;
   * returns null when nothing matches.
   */
  @Query("SELECT * FROM id_text_metadata WHERE locale LIKE :locale")
  suspend fun findByLocale(locale: String): IdTextMetadataModel?
}
