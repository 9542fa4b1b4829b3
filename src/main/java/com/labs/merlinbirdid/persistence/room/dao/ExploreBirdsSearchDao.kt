/*
 * Runs caller-built SQL as a paged source of BirdData; observedEntities lets Room invalidate the
 * pages when BirdData's table changes.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.labs.merlinbirdid.persistence.room.model.BirdData

@Dao
interface ExploreBirdsSearchDao {
    @RawQuery(observedEntities = [BirdData::class])
    fun search(sql: SupportSQLiteQuery?): DataSource.Factory<Int, BirdData>
}
