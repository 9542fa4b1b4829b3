/*
 * Room queries that select species_packs rows by their numeric state, by regional pack association
 * and by store subscription inventory. Single, Maybe and Completable calls run once per
 * subscription, while observeSpeciesContent queries again whenever species_packs changes. Several
 * queries share one filter that drops species tied to an active subscription product.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.labs.merlinbirdid.persistence.room.model.SpeciesPacksModel

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface SpeciesPacksDao {
    @Query("""
        SELECT * FROM species_packs WHERE speciesCode = :speciesCode LIMIT 1
    """)
    /**
     * Completes empty when no row has that code.
     */
    fun getBySpeciesCode(speciesCode: String): Maybe<SpeciesPacksModel>

    @Query("""
        SELECT COUNT(*) FROM species_packs WHERE state = 2
    """)
    /**
     * Counts the rows whose state equals 2.
     */
    fun getCountInstalledSpeciesPacks(): Single<Int>

    @Query("""
        SELECT * FROM species_packs
    """)
    fun getAll(): Single<List<SpeciesPacksModel>>

    /**
     * Nothing is written until the Completable is subscribed; a conflicting row is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(record: SpeciesPacksModel): Completable

    @Query("""
        DELETE FROM species_packs WHERE speciesCode = :speciesCode
    """)
    fun delete(speciesCode: String): Completable

    @Query("""
        SELECT * FROM species_packs 
        INNER JOIN regionalPackAssociation 
        ON regionalPackAssociation.speciesCode = species_packs.speciesCode 
        WHERE regionalPackAssociation.regionalPackId = :regionalPackId 
        AND (state = 2 OR state = 0)
    """)
    /**
     * Keeps rows with state 0 or 2 whose species is associated with the pack; a row appears once
     * for each matching association row.
     */
    fun getInstalledSpeciesPacksForRegionalPack(regionalPackId: String):
            Single<List<SpeciesPacksModel>>

    // Excludes species that would also be downloaded/exist by virtue of another regional
    // SC specie association.
    @Query("""
        SELECT species_pack.* FROM species_packs species_pack 
        INNER JOIN regionalPackAssociation 
        ON regionalPackAssociation.speciesCode = species_pack.speciesCode 
        WHERE regionalPackAssociation.regionalPackId = :regionalPackId 
        AND (state = 2 OR state = 0)
        AND NOT EXISTS (
            SELECT association.speciesCode 
            FROM regionalPackAssociation association WHERE association.speciesCode = species_pack.speciesCode 
            AND association.regionalPackId != :regionalPackId
        )
        AND NOT EXISTS (
            SELECT product_code FROM store_products_inventory inventory 
            INNER JOIN store_subscription_products_inventory products 
            ON products.productCode = inventory.product_code 
            INNER JOIN regionalPackProductAssociation association 
            ON association.productCode = products.productCode 
            WHERE inventory.is_active = 1 AND association.associatedSpeciesCode = species_pack.speciesCode
        )
        AND species_pack.freeRegionalPackId IS NULL
      
    """)
    /**
     * The second NOT EXISTS drops species that regionalPackProductAssociation links to a product
     * found in both inventories with is_active = 1. For example, a species associated with packs A
     * and B is left out for A, and so is any species with a non-null freeRegionalPackId.
     */
    fun getExclusiveSpeciesPacksForRegionalPack(regionalPackId: String):
            Single<List<SpeciesPacksModel>>

    @Query("""
        SELECT * FROM species_packs 
        WHERE freeRegionalPackId = :regionalPackId
        AND (state = 0 OR state = 2)
    """)
    /**
     * Matches freeRegionalPackId directly, with no association join, so it returns the rows that
     * the exclusive query drops with its IS NULL check, limited to state 0 or 2.
     */
    fun getExclusiveExtendedSpeciesPacksForRegionalPack(regionalPackId: String):
            Single<List<SpeciesPacksModel>>

    @Query("""
        SELECT species_pack.* FROM species_packs species_pack 
        WHERE species_pack.isSouthCarolinaRegionalPack = 0 AND state = 2 
        AND NOT EXISTS (
            SELECT product_code FROM store_products_inventory inventory 
            INNER JOIN store_subscription_products_inventory products 
            ON products.productCode = inventory.product_code 
            INNER JOIN regionalPackProductAssociation association 
            ON association.productCode = products.productCode 
            WHERE inventory.is_active = 1 AND association.associatedSpeciesCode = species_pack.speciesCode
        )
       
    """)
    /**
     * Returns rows with isSouthCarolinaRegionalPack = 0 and state 2, minus species tied to an
     * active subscription product through the same inventory join as the exclusive query.
     */
    fun getNonRegionalSpeciesPacks(): Single<List<SpeciesPacksModel>>

    @Query("""
        SELECT * FROM species_packs WHERE freeRegionalPackId IS NOT NULL 
        AND state = 2
    """)
    fun getExtendedNonRegionalSpeciesPacks(): Single<List<SpeciesPacksModel>>

    @Query("""
        SELECT * FROM species_packs WHERE speciesCode = :speciesCode 
    """)
    /**
     * The Flowable emits again after each change to species_packs, and Room emits nothing while no
     * row matches.
     */
    fun observeSpeciesContent(speciesCode: String): Flowable<SpeciesPacksModel>
}
