/*
 * Supplies fast-scroll indexes for the explore lists by forwarding each request to one DAO query.
 * Every method checks LifeListOptions.hide to choose the HideLifeList query or the plain one, then
 * passes the scope arguments (pack ids, or location and optionally week) followed by the locale
 * and username, the same order the paging repository uses. Group-id methods back taxon-ordered
 * lists, including taxon-and-frequency, and first-letter methods back name-ordered lists, each
 * through the DAO query whose name carries that sort. Results arrive whole, as one Single per
 * call, not through paging.
 */
package edu.nornedor.birds.merlin.explore.repository

import android.content.Context

import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase
import com.labs.merlinbirdid.persistence.room.dao.ExploreBirdsDao

import io.reactivex.Single

class FastScrollRepositoryImpl(
    private val context: Context
) : FastScrollRepository {

    /**
     * Obtained once, when the repository is constructed, from the database getDatabase returns for
     * this context, as in the paging repository.
     */
    private val exploreBirdsDao: ExploreBirdsDao = MerlinRoomDatabase.getDatabase(context).exploreBirdsDao()

    /**
     * Looked up on every call with the same LanguageManager lookup the paging repository uses, so
     * the index reflects the locale current at that moment.
     */
    private fun getCommonNameLocale(): String {
        return LanguageManager.getCommonNameLocaleString(context)
    }

    /**
     * Calls the SortByTaxon group-id queries for installed birds, which index
     * getInstalledBirdsSortByTaxon; the hide flag passed here should match the one given to that
     * list.
     */
    override fun getGroupIdsInstalledBirds(lifelistOptions: LifeListOptions): Single<List<Int>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getGroupIdsInstalledBirdsSortByTaxonHideLifeList(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getGroupIdsInstalledBirdsSortByTaxon(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Pack-scoped group ids; packIds is forwarded unchanged, so it should be the same list given
     * to getPacksBirdsSortByTaxon.
     */
    override fun getGroupIdsPackBirds(
        packIds: List<String>,
        lifelistOptions: LifeListOptions
    ): Single<List<Int>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getGroupIdsPackBirdsSortByTaxonHideLifeList(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getGroupIdsPackBirdsSortByTaxon(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * First letters for the name-ordered installed list, via the SortByName queries.
     */
    override fun getFirstLetterInstalledBirds(lifelistOptions: LifeListOptions): Single<List<String>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getFirstLetterInstalledBirdsSortByNameHideLifeList(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getFirstLetterInstalledBirdsSortByName(
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Pack-scoped first letters, forwarding packIds first as the pack list queries do.
     */
    override fun getFirstLetterPackBirds(
        packIds: List<String>,
        lifelistOptions: LifeListOptions
    ): Single<List<String>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getFirstLetterPackBirdsSortByNameHideLifeList(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getFirstLetterPackBirdsSortByName(
                packIds,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Group ids for the on-date taxon ordering; week goes second, after location.
     */
    override fun getGroupIdsLikelyBirdsSortByTaxonOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): Single<List<Int>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonOnDateHideLifeList(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Year-round group ids, with no week argument.
     */
    override fun getGroupIdsLikelyBirdsSortByTaxonYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): Single<List<Int>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonYearRoundHideLifeList(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * The taxon-and-frequency ordering gets group ids through its own DAO queries rather than the
     * plain taxon ones.
     */
    override fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): Single<List<Int>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDateHideLifeList(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * Year-round group ids for the combined ordering.
     */
    override fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): Single<List<Int>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRoundHideLifeList(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * First letters for the on-date name ordering.
     */
    override fun getFirstLetterLikelyBirdsSortByNameOnDate(
        location: String,
        week: Int,
        lifelistOptions: LifeListOptions
    ): Single<List<String>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getFirstLetterLikelyBirdsSortByNameOnDateHideLifeList(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getFirstLetterLikelyBirdsSortByNameOnDate(
                location,
                week,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }

    /**
     * First letters for the year-round name ordering; as in every method here, hide selects the
     * HideLifeList query.
     */
    override fun getFirstLetterLikelyBirdsSortByNameYearRound(
        location: String,
        lifelistOptions: LifeListOptions
    ): Single<List<String>> {
        return if (lifelistOptions.hide) {
            exploreBirdsDao.getFirstLetterLikelyBirdsSortByNameYearRoundHideLifeList(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        } else {
            exploreBirdsDao.getFirstLetterLikelyBirdsSortByNameYearRound(
                location,
                getCommonNameLocale(),
                lifelistOptions.username
            )
        }
    }
}
