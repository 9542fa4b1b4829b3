/*
 * Room access to species_pack_downloads. Reads return an RxJava Single or Maybe, while save and
 * delete are plain functions that run on the calling thread.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.labs.merlinbirdid.persistence.room.model.SpeciesPackDownloadModel

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface SpeciesPackDownloadsDao {
    @Query("""
        SELECT * FROM species_pack_downloads
    """)
    fun getAll(): Single<List<SpeciesPackDownloadModel>>

    @Query("""
        SELECT * FROM species_pack_downloads WHERE speciesCode = :speciesCode LIMIT 1
    """)
    /**
     * LIMIT 1 keeps the list to at most one row; an unknown code gives an empty list.
     */
    fun getBySpeciesCode(speciesCode: String): Single<List<SpeciesPackDownloadModel>>

    @Query("""
        SELECT * FROM species_pack_downloads WHERE id = :id LIMIT 1
    """)
    /**
     * Completes empty when no row has that id.
     */
    fun getById(id: Long): Maybe<SpeciesPackDownloadModel>

    /**
     * Returns the row id of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(item: SpeciesPackDownloadModel): Long

    @Query("""
        DELETE FROM species_pack_downloads WHERE id = :id
    """)
    fun delete(id: Long)
}
