/*
 * Keeps a bird taxonomy in a Room database and reads species names back for the device's
 * common-name locale. The read methods run their queries on the Rx io scheduler, except
 * getCommonNameSync, which runs on the caller's thread. updateTaxonomy replaces all stored data in
 * one transaction. It deletes groups and taxa, inserts the new groups, then the taxa with their
 * codes and localized names, and records the version last. Taxa must follow groups because each
 * taxon row looks up its group id in the group table.
 */
package com.labs.merlinbirdid.repository

import android.content.Context

import com.labs.merlinbirdid.core.data.TaxonNamesDto
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.GroupDao
import com.labs.merlinbirdid.persistence.room.dao.TaxonomyDao
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.persistence.room.model.GroupModel
import com.labs.merlinbirdid.persistence.room.model.GroupNameModel
import com.labs.merlinbirdid.persistence.room.model.InstalledTaxonomyVersionModel
import com.labs.merlinbirdid.persistence.room.model.LocalizedTaxonModel
import com.labs.merlinbirdid.persistence.room.model.TaxonCodeModel
import com.labs.merlinbirdid.persistence.room.model.TaxonModel

import edu.nornedor.birds.ebird.api.taxonomy.Group
import edu.nornedor.birds.ebird.api.taxonomy.Taxon
import edu.nornedor.birds.ebird.api.taxonomy.Taxonomy

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

/**
 * The database and locale are resolved lazily, so building the repository touches neither.
 */
class TaxonomyRepositoryV2(context: Context) {

    /**
     * locale is written into every localized taxon row and group name row built from one update.
     */
    data class UpdateTaxonomyParams(
        val groups: List<Group>,
        val taxonomy: Taxonomy,
        val locale: String
    )

    /**
     * Opened on first use rather than in the constructor.
     */
    private val database: MerlinRoomDatabase by lazy {
        MerlinRoomDatabase.getDatabase(context)
    }

    /**
     * Read once per instance, so a later language change is not seen by an existing repository.
     */
    private val commonNameLocale: String by lazy {
        LanguageManager.getCommonNameLocaleString(context)
    }

    /**
     * Blocks the calling thread; an unknown code, for which the DAO returns null, gives "".
     */
    fun getCommonNameSync(speciesCode: String): String =
        database.taxonomyDao().getCommonName(speciesCode, commonNameLocale) ?: ""

    /**
     * An empty Maybe makes toSingle fail with NoSuchElementException, and a null commonName makes
     * map fail under RxJava 2. onErrorReturnItem turns either failure, or a DAO error, into "".
     */
    fun getCommonName(speciesCode: String): Single<String> {
        return database.taxonomyDao()
            .rxFindBirdName(speciesCode, commonNameLocale)
            .map { it.commonName }
            .toSingle()
            .onErrorReturnItem("")
            .subscribeOn(Schedulers.io())
    }

    /**
     * The species' names in the common-name language; completes empty for an unknown code.
     */
    fun getBirdData(speciesCode: String): Maybe<BirdData> {
        return database.taxonomyDao()
            .rxFindBirdName(speciesCode, commonNameLocale)
            .subscribeOn(Schedulers.io())
    }

    /**
     * The species' common, ASCII common and scientific names in the common-name language;
     * completes empty for an unknown code.
     */
    fun getTaxonNames(speciesCode: String): Maybe<TaxonNamesDto> {
        // map runs only when a row exists, so an unknown code still completes empty. Each null
        // name field becomes "".
        return getBirdData(speciesCode)
            .map {
                TaxonNamesDto(
                    speciesCode,
                    it.commonName ?: "",
                    it.commonNameAscii ?: "",
                    it.scientificName ?: ""
                )
            }
    }

    /**
     * With no version row stored, the Maybe is empty and the Single emits "".
     */
    fun getInstalledTaxonomyVersion(): Single<String> {
        return database.taxonomyDao().getInstalledTaxonomyVersion()
            .toSingle("")
            .subscribeOn(Schedulers.io())
    }

    fun updateTaxonomy(params: UpdateTaxonomyParams): Completable {
        return Completable.create { emitter ->
            database.runInTransaction {
                Timber.v("updateTaxonomy()")
                try {
                    // Both deletes run before any insert, so no row from the previous taxonomy is
                    // left mixed with the new one.
                    deleteGroups()
                    deleteTaxonomy()

                    // Must precede insertTaxonomy: toTaxonModel calls getGroupId, which queries
                    // the group rows inserted here within the same transaction.
                    insertGroupsAndGroupNames(params)
                    insertTaxonomy(params)

                    // Mark the taxonomy as installed only after it's inserted.
                    saveInstalledTaxonomyVersion(params)
                } catch (e: Exception) {
                    Timber.e(e, "updateTaxonomy()")
                    // don't swallow the exception, needed to trigger transaction rollback. Once the
                    // transaction has rolled back, Completable.create passes it to the emitter.
                    throw e
                }
            }
            // Completes once the transaction has committed, so a read that follows sees the new
            // taxonomy. The subscriber may have disposed while the transaction ran, so emit only
            // if it is still listening.
            if (!emitter.isDisposed) {
                emitter.onComplete()
            }
        }
        .subscribeOn(Schedulers.io())
    }

    /**
     * Builds all rows in memory first and then issues one bulk insert per table. Each taxon gives
     * one taxon row, one localized name row and one code row per listed code. For example, 2
     * banding, 1 scientific and 3 common codes make 6 code rows.
     */
    private fun insertTaxonomy(params: UpdateTaxonomyParams) {
        val taxonList: MutableList<TaxonModel> = mutableListOf()
        val taxonCodeList: MutableList<TaxonCodeModel> = mutableListOf()
        val localizedTaxonList: MutableList<LocalizedTaxonModel> = mutableListOf()

        params.taxonomy.taxa.forEach { taxon ->
            taxonList.add(toTaxonModel(taxon))
            localizedTaxonList.add(toLocalizedTaxonModel(taxon, params.locale))
            taxonCodeList.addAll(
                taxon.bandingCodes.map { code ->
                    buildTaxonCodeModel(taxon.speciesCode, code, isBandingCode = true)
                }
            )
            taxonCodeList.addAll(
                taxon.sciNameCodes.map { code ->
                    buildTaxonCodeModel(taxon.speciesCode, code, isScientificCode = true)
                }
            )
            taxonCodeList.addAll(
                taxon.comNameCodes.map { code ->
                    buildTaxonCodeModel(taxon.speciesCode, code, isCommonCode = true)
                }
            )
        }

        database.taxonomyDao().run {
            Timber.v("insertTaxonomy(): inserting ${taxonList.size} taxa")
            // The spread operator passes the list to the DAO's vararg parameter.
            insertTaxa(*taxonList.toTypedArray())

            Timber.v("insertTaxonomy(): inserting ${taxonCodeList.size} taxon code entries")
            insertTaxonCodes(*taxonCodeList.toTypedArray())

            Timber.v("insertTaxonomy(): inserting ${localizedTaxonList.size} names")
            insertLocalizedTaxa(*localizedTaxonList.toTypedArray())
        }
    }

    /**
     * Each group yields exactly one group row and one name row in params.locale.
     */
    private fun insertGroupsAndGroupNames(params: UpdateTaxonomyParams) {
        val groupList: MutableList<GroupModel> = mutableListOf()
        val groupNameList: MutableList<GroupNameModel> = mutableListOf()

        params.groups.forEach { group ->
            groupList.add(toGroupModel(group))
            groupNameList.add(toGroupNameModel(group, params.locale))
        }

        database.groupDao().run {
            Timber.v("insertGroupsAndGroupNames(): inserting ${groupList.size} groups")
            insertGroup(*groupList.toTypedArray())

            Timber.v("insertGroupsAndGroupNames(): inserting ${groupNameList.size} names")
            insertGroupName(*groupNameList.toTypedArray())
        }
    }

    private fun deleteGroups() {
        Timber.v("deleteGroups()")
        database.groupDao().deleteAllGroups()
    }

    /**
     * All flags default to false, and each caller sets exactly one to true, tagging which list the
     * code came from.
     */
    private fun buildTaxonCodeModel(
        spCode: String,
        taxonCode: String,
        isCommonCode: Boolean = false,
        isScientificCode: Boolean = false,
        isBandingCode: Boolean = false
    ): TaxonCodeModel {
        return TaxonCodeModel().apply {
            speciesCode = spCode
            code = taxonCode
            isCommon = isCommonCode
            isBanding = isBandingCode
            isScientific = isScientificCode
        }
    }

    /**
     * The lookup goes by taxon order against the group rows inserted earlier in the same
     * transaction.
     */
    private fun getGroupId(taxonOrder: Double): Int {
        return database.groupDao().getGroupId(taxonOrder)
    }

    /**
     * Names and codes are cleared before the taxa they belong to.
     */
    private fun deleteTaxonomy() {
        Timber.v("deleteTaxonomy()")
        database.taxonomyDao().run {
            deleteAllLocalizedTaxa()
            deleteAllTaxonCodes()
            deleteAllTaxa()
        }
    }

    /**
     * getInstalledTaxonomyVersion reads the row written here.
     */
    private fun saveInstalledTaxonomyVersion(params: UpdateTaxonomyParams) {
        Timber.v("saveInstalledTaxonomyVersion(): ${params.taxonomy.version}")
        database.taxonomyDao().run {
            clearInstalledTaxonomyVersion()
            insertInstalledTaxonomyVersion(
                InstalledTaxonomyVersionModel().apply {
                    version = params.taxonomy.version
                }
            )
        }
    }

    private fun toTaxonModel(taxon: Taxon): TaxonModel {
        return TaxonModel().apply {
            speciesCode = taxon.speciesCode
            taxonOrder = taxon.taxonOrder
            category = taxon.category
            scientificName = taxon.sciName
            groupId = getGroupId(taxon.taxonOrder)
        }
    }

    private fun toLocalizedTaxonModel(taxon: Taxon, lang: String): LocalizedTaxonModel {
        return LocalizedTaxonModel().apply {
            speciesCode = taxon.speciesCode
            locale = lang
            commonName = taxon.comName
            // stripAccents removes diacritics, so "Pájaro" becomes "Pajaro".
            commonNameAscii = StringUtils.stripAccents(taxon.comName)
        }
    }

    private fun toGroupModel(group: Group): GroupModel {
        return GroupModel().apply {
            // groupOrder serves as the key here and in toGroupNameModel, which is what links a
            // name row to its group.
            groupId = group.groupOrder
            // Only the first bounds pair is used. Given [[1.0, 25.5], [30.0, 40.0]], low becomes
            // 1.0 and high 25.5, and the second range is dropped. A missing first pair leaves both
            // fields at the model's defaults. A pair missing an element gets 0.0 for it.
            group.taxonOrderBounds.getOrNull(0)?.let {
                taxonOrderLow = it.getOrNull(0) ?: 0.0
                taxonOrderHigh = it.getOrNull(1) ?: 0.0
            }
        }
    }

    private fun toGroupNameModel(group: Group, lang: String): GroupNameModel {
        return GroupNameModel().apply {
            // The same key as toGroupModel, so each name row matches its group row.
            groupId = group.groupOrder
            name = group.groupName
            locale = lang
        }
    }
}
