/*
 * Declares the contract for reading and updating stored species-pack records, which track lite and
 * extended content per species code. Lookups by species code return Maybe, so a missing record
 * yields an empty result rather than an error. List queries return Single lists. Updates and
 * deletes return Completable.
 */
package edu.nornedor.birds.merlin.content.species_packs.repository

import com.labs.merlinbirdid.persistence.room.model.SpeciesPacksModel

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface SpeciesPacksRepository {
    fun getSpeciesPacksInfo(speciesCode: String): Maybe<SpeciesPacksInfo>
    fun observeSpeciesPacksInfo(speciesCode: String): Observable<SpeciesPacksInfo>
    fun getSpeciesPackModel(speciesCode: String): Maybe<SpeciesPacksModel>

    fun getAllSpeciesPacksInfo(): Single<List<SpeciesPacksInfo>>
    fun getNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>>
    fun getExtendedNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>>
    fun getInstalledSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>>
    fun getExclusiveSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>>
    fun getExclusiveExtendedSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>>
    /**
     * totalSoundsCount defaults to 0. The implementation writes this value on every install, so a
     * caller that omits it resets the stored count to 0.
     */
    fun markSpeciesPackInstalled(speciesCode: String, extractedBytes: Long, packType: SpeciesPackType, md5: String, totalSoundsCount: Int = 0): Completable
    fun removeExtendedContent(speciesCode: String): Completable
    fun delete(speciesCode: String): Completable
    fun getCountInstalledSpeciesPacks(): Single<Int>
}
