/*
 * Builds the paged bird lists and their matching counts for the explore screens by forwarding each
 * request to one DAO query from the Room database. Every public method reads the hide flag of
 * LifeListOptions and picks either the HideLifeList variant of a query or the plain one, passing
 * the same arguments to both. Those arguments are an optional pack-id list or location and week,
 * then the common-name locale and the username. List methods return a paging DataSource.Factory
 * for the caller to turn into pages, and count methods return an RxJava Single holding one Int for
 * the same scope and filters.
 */
package edu.nornedor.birds.merlin.explore.repository

import android.content.Context

import androidx.paging.DataSource

import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsDao
import com.labs.merlinbirdid.persistence.room.model.BirdData

import io.reactivex.Single

/**
 * Holds no state beyond the DAO and the Context, so between two identical calls only the locale,
 * read at call time, can differ.
 */
class ExploreBirdsPagingRepositoryImpl(
    private val context: Context
) : ExploreBirdsPagingRepository {

    /**
     * Resolved once, when the repository is constructed, from the database that getDatabase
     * returns for this context; every query below goes through this one DAO.
     */
    private val exploreBirdsDao: ExploreBirdsDao = MerlinRoomDatabase.getDatabase(context).exploreBirdsDao()

    /**
     * Read again on each query rather than cached, so a language change made between two calls
     * takes effect on the next list or count that is built.
     */
    private fun getCommonNameLocale(): String {
        return LanguageManager.getCommonNameLocaleString(context)
    }

    /**
     * Taxon-ordered list over installed birds: with hide set the HideLifeList query is used,
     * otherwise the plain one. The username is passed in both cases, so the plain query receives
     * it too.
     */
    override fun getInstalledBirdsSortByTaxon(lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getInstalledBirdsSortByTaxonHideLifeList(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getInstalledBirdsSortByTaxon(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Same branching as the taxon variant but ordered by name; the count for either ordering comes
     * from countInstalledBirds, which takes the same LifeListOptions.
     */
    override fun getInstalledBirdsSortByName(lifelistOptions: LifeListOptions): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getInstalledBirdsSortByNameHideLifeList(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getInstalledBirdsSortByName(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }

    }

    /**
     * Count for the two installed-bird lists above, chosen by the same test: for example,
     * hide=true selects countInstalledBirdsHideLifeList, just as the list calls select their
     * HideLifeList queries.
     */
    override fun countInstalledBirds(lifelistOptions: LifeListOptions): Single<Int> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.countInstalledBirdsHideLifeList(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.countInstalledBirds(getCommonNameLocale(), lifelistOptions.username)
        }
    }

    /**
     * Pack-scoped version of the taxon list; packIds is forwarded unchanged as the first argument,
     * so an empty list reaches the query as is.
     */
    override fun getPacksBirdsSortByTaxon(
        packIds: List<String>,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getPackBirdsSortByTaxonHideLifeList(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getPackBirdsSortByTaxon(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Name-ordered counterpart of getPacksBirdsSortByTaxon, with the same packIds and options
     * forwarded.
     */
    override fun getPacksBirdsSortByName(
        packIds: List<String>,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getPackBirdsSortByNameHideLifeList(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getPackBirdsSortByName(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Count for the pack lists; it receives its own packIds argument, so the caller must pass the
     * identical list to keep the count and the rows under one scope.
     */
    override fun countBirdsInPack(
        packIds: List<String>,
        lifelistOptions: LifeListOptions
    ): Single<Int> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.countPackBirdsHideLifeList(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.countPackBirds(packIds, getCommonNameLocale(), lifelistOptions.username)
        }
    }

    /**
     * Likely-bird list for one location and week, ordered by frequency; on-date methods pass week
     * second, right after location, whereas the year-round methods omit it.
     */
    override fun getLikelyBirdsSortByFrequencyOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByFrequencyOnDateHideLifelist(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByFrequencyOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Count for the on-date likely lists, taking the same location and week; there is no separate
     * on-date count per ordering here, so every on-date ordering shares this one.
     */
    override fun countLikelyBirdsOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): Single<Int> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.countLikelyBirdsOnDateHideLifeList(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.countLikelyBirdsOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Year-round counterpart of the frequency list: the same call shape without week, choosing
     * between the HideLifelist and plain DAO queries.
     */
    override fun getLikelyBirdsSortByFrequencyYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByFrequencyYearRoundHideLifelist(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByFrequencyYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Count for the year-round likely lists, taking location and options but no week.
     */
    override fun countLikelyBirdsYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): Single<Int> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.countLikelyBirdsYearRoundHideLifeList(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.countLikelyBirdsYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Taxon ordering of the on-date likely birds; the DAO names vary in casing (HideLifelist here,
     * HideLifeList elsewhere), so a rename must follow each name exactly as written.
     */
    override fun getLikelyBirdsSortByTaxonOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByTaxonOnDateHideLifelist(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByTaxonOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Year-round taxon ordering, forwarding location, locale and username.
     */
    override fun getLikelyBirdsSortByTaxonYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByTaxonYearRoundHideLifelist(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByTaxonYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Combined taxon-and-frequency ordering for one week; like the other list methods, it only
     * chooses the query and builds no rows itself.
     */
    override fun getLikelyBirdsSortByTaxonAndFrequencyOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByTaxonAndFrequencyOnDateHideLifelist(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByTaxonAndFrequencyOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Year-round form of the combined ordering; the hidden-variant DAO name here ends in
     * HideLifeList, unlike its on-date sibling.
     */
    override fun getLikelyBirdsSortByTaxonAndFrequencyYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByTaxonAndFrequencyYearRoundHideLifeList(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByTaxonAndFrequencyYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Name ordering of the on-date likely birds, chosen by the same hide test.
     */
    override fun getLikelyBirdsSortByNameOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByNameOnDateHideLifeList(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByNameOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    override fun getLikelyBirdsSortByNameYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): DataSource.Factory<Int, BirdData> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getLikelyBirdsSortByNameYearRoundHideLifeList(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getLikelyBirdsSortByNameYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Counts birds at this location and week through the count queries whose DAO names mark
     * insufficient frequency data and tie them to the frequency-ordered on-date list; the result
     * is one Int in a Single.
     */
    override fun countBirdsWithInsufficientFrequencyData(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): Single<Int> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.countLikelyBirdsSortByFrequencyOnDateWithInsufficientFrequencyDataHideLifeList(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.countLikelyBirdsSortByFrequencyOnDateWithInsufficientFrequencyData(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Year-round counterpart, with the same arguments minus week.
     */
    override fun countBirdsWithInsufficientFrequencyDataYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): Single<Int> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.countLikelyBirdsSortByFrequencyYearRoundWithInsufficientFrequencyDataHideLifeList(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.countLikelyBirdsSortByFrequencyYearRoundWithInsufficientFrequencyData(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }
}
