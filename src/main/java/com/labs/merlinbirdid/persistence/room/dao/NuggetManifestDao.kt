/*
 * Room access to nugget_manifest rows, looked up by nuggetId or by species code, with single and
 * bulk saves and deletes.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.labs.merlinbirdid.persistence.room.model.NuggetManifestModel

/**
 * Data Access Object for the NuggetManifest entity.
 *
 * This DAO provides methods to interact with the nugget_manifest table in the database.
 */
@Dao
interface NuggetManifestDao {

  @Query("SELECT * FROM nugget_manifest WHERE nuggetId = :nuggetId")
  suspend fun getByNuggetId(nuggetId: String): NuggetManifestModel?

  @Query("SELECT * FROM nugget_manifest WHERE nuggetId IN (:nuggetIds)")
  suspend fun getByNuggetIds(nuggetIds: List<String>): List<NuggetManifestModel>

  /**
   * speciesCode may hold a semicolon-separated list. The four tests match the code as the whole
   * value, the first item, the last item or a middle item: "amerob" matches "amerob",
   * "amerob;norcar", "norcar;amerob" and "x;amerob;y".
   */
  @Query("SELECT * FROM nugget_manifest WHERE speciesCode = :speciesCode OR speciesCode LIKE :speciesCode || ';%' OR speciesCode LIKE '%;' || :speciesCode OR speciesCode LIKE '%;' || :speciesCode || ';%'")
  suspend fun getBySpeciesCode(speciesCode: String): List<NuggetManifestModel>

  /**
   * IN matches only when the whole column equals one of the codes; codes inside a semicolon list
   * are not found.
   */
  @Query("SELECT * FROM nugget_manifest WHERE speciesCode IN (:speciesCodes)")
  suspend fun getBySpeciesCodes(speciesCodes: List<String>): List<NuggetManifestModel>

  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun save(item: NuggetManifestModel)

  /**
   * Writes every item with the same REPLACE rule as the single save.
   */
  @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
  suspend fun save(items: List<NuggetManifestModel>)

  @Query("DELETE FROM nugget_manifest WHERE nuggetId = :nuggetId")
  suspend fun delete(nuggetId: String)

  /**
   * Removes all manifest rows.
   */
  @Query("DELETE FROM nugget_manifest")
  suspend fun deleteAll()
}
