package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.labs.merlinbirdid.persistence.room.model.TopLikelySpeciesModel

@Dao
interface TopLikelySpeciesDao {

    @Query("SELECT * FROM topLikelySpecies")
    suspend fun getTopLikelySpecies(): List<TopLikelySpeciesModel>

    @Query("SELECT * FROM topLikelySpecies WHERE location =:locationName")
    suspend fun getTopLikelySpecies(locationName: String): List<TopLikelySpeciesModel>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(birds: List<TopLikelySpeciesModel>)

    @Query("DELETE FROM topLikelySpecies")
    suspend fun deleteAll()

    @Query("DELETE FROM topLikelySpecies WHERE location =:locationName")
    suspend fun deleteByLocation(locationName: String)

    /**
     * deleteByLocation clears the rows of the given location before the insert. The transaction means readers see either
     * the old rows or the new ones, never an empty table.
     */
    @Transaction
    suspend fun replace(topBirds: List<TopLikelySpeciesModel>, locationName: String) {
        deleteByLocation(locationName)
        insert(topBirds)
    }
}
