/*
 * Implements the species-pack repository on top of a Room DAO, mapping stored SpeciesPacksModel
 * rows into SpeciesPacksInfo values through one private extension. Each public method wraps a
 * single DAO call and subscribes it on the RxJava io scheduler, so callers can subscribe from any
 * thread. The update methods first read the current row for a species code, derive a modified
 * copy, and then save it. They do not lock or batch the read and the save, so two updates for the
 * same code running at once can each write over the other's fields.
 */
package edu.nornedor.birds.merlin.content.species_packs.repository

import android.content.Context

import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.SpeciesPacksDao
import com.labs.merlinbirdid.persistence.room.model.SpeciesPacksModel

import edu.nornedor.birds.merlin.content.data.SpeciesPackType
import edu.nornedor.birds.merlin.content.data.SpeciesPacksInfo

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.time.Instant

class SpeciesPacksRepositoryImpl(private val context: Context): SpeciesPacksRepository {
    /**
     * The DAO is created on first use, which opens the database through
     * MerlinRoomDatabase.getDatabase with the stored context rather than at construction time.
     */
    private val speciesPacksDao: SpeciesPacksDao by lazy { MerlinRoomDatabase.getDatabase(context).speciesPacksDao() }

    // Queries

    override fun getSpeciesPacksInfo(speciesCode: String): Maybe<SpeciesPacksInfo> {
        // If no row matches the code, the Maybe completes empty and the mapping step is skipped.
        return speciesPacksDao.getBySpeciesCode(speciesCode)
            .map { it.toSpeciesContentInfo() }
            .subscribeOn(Schedulers.io())
    }

    /**
     * distinctUntilChanged compares mapped values with SpeciesPacksInfo equality, so repeated
     * emissions of an unchanged row reach subscribers only once.
     */
    override fun observeSpeciesPacksInfo(speciesCode: String): Observable<SpeciesPacksInfo> {
        return speciesPacksDao.observeSpeciesContent(speciesCode)
            .map { it.toSpeciesContentInfo() }
            .toObservable()
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
    }

    override fun getSpeciesPackModel(speciesCode: String): Maybe<SpeciesPacksModel> {
        return speciesPacksDao.getBySpeciesCode(speciesCode)
            .subscribeOn(Schedulers.io())
    }

    override fun getAllSpeciesPacksInfo(): Single<List<SpeciesPacksInfo>> {
        return speciesPacksDao.getAll()
            .mapToSpeciesContentInfoList()
            .subscribeOn(Schedulers.io())
    }

    override fun getNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>> {
        return speciesPacksDao.getNonRegionalSpeciesPacks()
            .mapToSpeciesContentInfoList()
            .subscribeOn(Schedulers.io())
    }

    override fun getExtendedNonRegionalSpeciesPacks(): Single<List<SpeciesPacksInfo>> {
        return speciesPacksDao.getExtendedNonRegionalSpeciesPacks()
            .mapToSpeciesContentInfoList()
            .subscribeOn(Schedulers.io())
    }

    override fun getInstalledSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>> {
        return speciesPacksDao.getInstalledSpeciesPacksForRegionalPack(regionalPackId)
            .mapToSpeciesContentInfoList()
            .subscribeOn(Schedulers.io())
    }

    override fun getExclusiveSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>> {
        return speciesPacksDao.getExclusiveSpeciesPacksForRegionalPack(regionalPackId)
            .mapToSpeciesContentInfoList()
            .subscribeOn(Schedulers.io())
    }

    override fun getExclusiveExtendedSpeciesPacksForRegionalPack(regionalPackId: String): Single<List<SpeciesPacksInfo>> {
        return speciesPacksDao.getExclusiveExtendedSpeciesPacksForRegionalPack(regionalPackId)
            .mapToSpeciesContentInfoList()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Each model is mapped in the order the DAO emitted it, and the results are gathered back into
     * a list. An empty DAO result gives an empty list, not an error.
     */
    private fun Single<List<SpeciesPacksModel>>.mapToSpeciesContentInfoList(): Single<List<SpeciesPacksInfo>> {
        return this.flatMapObservable { Observable.fromIterable(it) }.map { it.toSpeciesContentInfo() }.toList()
    }

    // Updates

    override fun markSpeciesPackInstalled(
        speciesCode: String,
        extractedBytes: Long,
        packType: SpeciesPackType,
        md5: String,
        totalSoundsCount: Int
    ): Completable {
        // Works as an upsert. With no stored row, defaultIfEmpty starts from a fresh model holding
        // only the species code. For example, Lite with 1200 bytes and totalSoundsCount 5 saves a
        // new row with the lite time, bytes and md5 set and totalSoundsCount 5. The other fields
        // keep the model defaults. The fields of the type not being installed keep whatever the
        // existing row held.
        return speciesPacksDao.getBySpeciesCode(speciesCode)
                .defaultIfEmpty(SpeciesPacksModel(speciesCode = speciesCode))
                .map {
                    // One timestamp is taken per call, at the moment the stored row (or the
                    // default) is emitted.
                    val installDate = Instant.now()
                    when (packType) {
                        SpeciesPackType.Extended -> it.copy(
                            extendedPackInstallDateTime = installDate,
                            extendedPackExtractedBytes = extractedBytes,
                            extendedPackMd5 = md5
                        )
                        SpeciesPackType.Lite -> it.copy(
                            litePackInstallDateTime = installDate,
                            litePackExtractedBytes = extractedBytes,
                            litePackMd5 = md5
                        )
                    }
                }
                .flatMapCompletable { speciesPacksDao.save(it.copy(totalSoundsCount = totalSoundsCount)) }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Clears only the extended install time and byte count. With no row for the code, the Maybe is
     * empty, nothing is saved, and the Completable simply completes.
     */
    override fun removeExtendedContent(speciesCode: String): Completable {
        return speciesPacksDao.getBySpeciesCode(speciesCode)
                .map { it.copy(extendedPackInstallDateTime = null, extendedPackExtractedBytes = 0) }
                .flatMapCompletable { speciesPacksDao.save(it) }
                .subscribeOn(Schedulers.io())
    }

    // Deleting

    override fun delete(speciesCode: String): Completable {
        return speciesPacksDao.delete(speciesCode)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The counting rule belongs to the DAO query. This method only moves the call onto the io
     * scheduler.
     */
    override fun getCountInstalledSpeciesPacks(): Single<Int> {
        return speciesPacksDao.getCountInstalledSpeciesPacks()
            .subscribeOn(Schedulers.io())
    }

    // Support

    private fun SpeciesPacksModel.toSpeciesContentInfo() = SpeciesPacksInfo(
            speciesCode,
            litePackInstallDateTime,
            litePackExtractedBytes,
            extendedPackInstallDateTime,
            extendedPackExtractedBytes,
            totalSoundsCount,
            litePackMd5,
            extendedPackMd5)
}
