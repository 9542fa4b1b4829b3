/*
 * Stores species manifest items per locale, plus one metadata row per locale that holds a
 * timestamp and a version. Single reads and deletes work by locale and code. save combines the
 * other calls in one transaction: it upserts the metadata, optionally clears the locale, then
 * inserts the new items.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestItemModel
import com.labs.merlinbirdid.persistence.room.model.SpeciesManifestMetadataModel

import java.time.Instant

import timber.log.Timber

@Dao
interface SpeciesManifestDao {
    /**
     * Returns null when no item matches both the locale and the code.
     */
    @Query("SELECT * FROM SpeciesManifestItems WHERE locale = :locale AND code = :speciesCode LIMIT 1")
    suspend fun getSpeciesManifestItem(
        locale: String, speciesCode: String
    ): SpeciesManifestItemModel?

    @Query("DELETE FROM SpeciesManifestItems WHERE locale = :locale AND code = :speciesCode")
    suspend fun delete(locale: String, speciesCode: String)

    /**
     * Removes every item of the locale; save calls it to replace a whole manifest.
     */
    @Query("DELETE FROM SpeciesManifestItems WHERE locale = :locale")
    suspend fun delete(locale: String)

    /**
     * REPLACE deletes a conflicting row before inserting, so inserting an existing key overwrites
     * that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: SpeciesManifestItemModel)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(items: List<SpeciesManifestItemModel>)

    @Query("SELECT * FROM SpeciesManifests WHERE locale = :locale")
    suspend fun findMetadataByLocale(locale: String): SpeciesManifestMetadataModel?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveMetadata(metadata: SpeciesManifestMetadataModel)

    /**
     * Changes zero rows when the locale has no metadata row, which is why save checks for one
     * first.
     */
    @Query("UPDATE SpeciesManifests SET timestamp =:timestamp, version =:version WHERE locale = :locale")
    suspend fun updateMetadata(locale: String, timestamp: Instant, version: String)

    @Transaction
    suspend fun save(locale: String, items: List<SpeciesManifestItemModel>, timestamp: Instant,
                        version: String, deleteExisting: Boolean) {
        Timber.v("save(): $locale, $timestamp, $version, ${items.size} items")
        if (findMetadataByLocale(locale) != null) {
            updateMetadata(locale, timestamp, version)
        } else {
            saveMetadata(SpeciesManifestMetadataModel(locale, timestamp, version))
        }
        // When false, items merge: listed items overwrite matching rows, and older items missing
        // from the list stay.
        if (deleteExisting) {
            Timber.v("save(): deleting species manifest for $locale")
            // Runs before insert so the fresh items are not deleted along with the old ones.
            delete(locale)
        }
        Timber.v("save(): inserting items in species_manifest table")
        insert(items)
    }
}
