/*
 * Reads every nuggetId stored in content_migration as one list.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Query
import io.reactivex.Single

@Dao
interface ContentMigrationDao {

  @Query("SELECT nuggetId FROM content_migration")
  fun getMigrationList(): Single<List<String>>
}
