/*
 * Declares read-only queries over a local bird database. Results come back either as RxJava
 * Singles that emit one value, or as androidx.paging DataSource.Factory objects that load BirdData
 * rows page by page. The queries form three families: birds likely at a location (for one week or
 * averaged over the year), birds in installed packs, and birds in chosen packs. Each family has
 * list, count, first-letter and group-id forms, and most have a variant that drops birds with a
 * life-list observation. The companion object holds SQL text fragments that join taxon, frequency
 * or speciesPack, localizedTaxon and groupName rows for one locale, and left-join the user's
 * lifelist and the latest bird-of-the-day entry.
 */
package com.labs.merlinbirdid.persistence.room.dao

import androidx.paging.DataSource
import com.labs.merlinbirdid.persistence.room.model.BirdData
import io.reactivex.Single

/**
 * Data-access object for building Explore Birds, querying for groups, birds, and suggestions
 *
 */
interface ExploreBirdsDao {

    /**
     * Emits at most limit BirdData rows for one location and week, once, through a Single. Unlike
     * the paged lists below, it returns a plain List, so the whole result is held in memory at
     * once.
     */
    fun getLifeListSuggestions(
        location: String,
        week: Int,
        locale: String,
        username: String?,
        limit: Int
    ): Single<List<BirdData>>

    /**
     * Takes the same filters as getLifeListSuggestions but has no limit parameter.
     */
    fun getLifeListSuggestionsTotalCount(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<Int>

    /**
     * Returns a paging factory rather than a list. Each DataSource it creates loads BirdData pages
     * keyed by Int position on demand, so a long result is never read at once. OnDate forms take a
     * week; YearRound forms have no week parameter.
     */
    fun getLikelyBirdsSortByFrequencyOnDate(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * Counts return a Single<Int> with the same filters as the matching paged list. This lets a
     * total be known before every page of that list has loaded.
     */
    fun countLikelyBirdsOnDate(location: String, week: Int, locale: String, username: String?): Single<Int>

    fun countLikelyBirdsYearRound(location: String, locale: String, username: String?): Single<Int>

    // Lists - hide/show life list
    fun getLikelyBirdsSortByFrequencyOnDateHideLifelist(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * Year-round forms take no week. The year-round SQL text in the companion averages each
     * species' positive frequencies over all weeks at the location.
     */
    fun getLikelyBirdsSortByFrequencyYearRound(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByFrequencyYearRoundHideLifelist(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * The CONDITION_HIDE_LIFELIST fragment gives this kind of filter. It keeps only rows whose
     * lifelist join found no obsDt.
     */
    fun countLikelyBirdsOnDateHideLifeList(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<Int>

    fun countLikelyBirdsYearRoundHideLifeList(
        location: String,
        locale: String,
        username: String?
    ): Single<Int>

    /**
     * Name-sorted lists sit beside first-letter queries that take the same location, week, locale
     * and username and emit a List<String> once.
     */
    fun getLikelyBirdsSortByNameOnDate(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    // Lifelist - Sorting by Name
    fun getLikelyBirdsSortByNameOnDateHideLifeList(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByNameYearRound(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByNameYearRoundHideLifeList(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * The ORDER_BY_GROUP_ID_FREQUENCY_VALUE fragment describes this order: ascending groupId, then
     * descending frequency within a group. For example, group 3 rows at 0.5 and 0.2 come before
     * any group 4 row.
     */
    fun getLikelyBirdsSortByTaxonAndFrequencyOnDate(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByTaxonAndFrequencyOnDateHideLifelist(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByTaxonAndFrequencyYearRound(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByTaxonAndFrequencyYearRoundHideLifeList(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * The ORDER_BY_SORT_TAXON fragment orders by groupId, then taxonOrder, with no frequency term.
     */
    fun getLikelyBirdsSortByTaxonOnDate(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByTaxonOnDateHideLifelist(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByTaxonYearRound(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getLikelyBirdsSortByTaxonYearRoundHideLifelist(
        location: String,
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    //Group Ids
    fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRoundHideLifeList(
        location: String,
        locale: String,
        username: String?
    ): Single<List<Int>>

    /**
     * Group-id queries emit one List<Int> once instead of a paging factory. They take the same
     * filters as the BirdData lists of the same name.
     */
    fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRound(
        location: String,
        locale: String,
        username: String?
    ): Single<List<Int>>

    fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDateHideLifeList(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<List<Int>>

    fun getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDate(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<List<Int>>

    fun getGroupIdsLikelyBirdsSortByTaxonOnDateHideLifeList(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<List<Int>>

    fun getGroupIdsLikelyBirdsSortByTaxonOnDate(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<List<Int>>

    fun getGroupIdsLikelyBirdsSortByTaxonYearRoundHideLifeList(
        location: String,
        locale: String,
        username: String?
    ): Single<List<Int>>

    fun getGroupIdsLikelyBirdsSortByTaxonYearRound(
        location: String,
        locale: String,
        username: String?
    ): Single<List<Int>>

    //First Letters
    fun getFirstLetterLikelyBirdsSortByNameOnDateHideLifeList(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<List<String>>

    /**
     * Each first-letter query comes in a pair whose members differ only in hiding life-list birds.
     */
    fun getFirstLetterLikelyBirdsSortByNameOnDate(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<List<String>>

    fun getFirstLetterLikelyBirdsSortByNameYearRoundHideLifeList(
        location: String,
        locale: String,
        username: String?
    ): Single<List<String>>

    fun getFirstLetterLikelyBirdsSortByNameYearRound(
        location: String,
        locale: String,
        username: String?
    ): Single<List<String>>

    /**
     * The InsufficientFrequencyData counts take the same location, week, locale and username
     * filters as countLikelyBirdsOnDate and also emit a Single<Int>.
     */
    fun countLikelyBirdsSortByFrequencyOnDateWithInsufficientFrequencyDataHideLifeList(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<Int>

    fun countLikelyBirdsSortByFrequencyOnDateWithInsufficientFrequencyData(
        location: String,
        week: Int,
        locale: String,
        username: String?
    ): Single<Int>

    fun countLikelyBirdsSortByFrequencyYearRoundWithInsufficientFrequencyDataHideLifeList(
        location: String,
        locale: String,
        username: String?
    ): Single<Int>

    fun countLikelyBirdsSortByFrequencyYearRoundWithInsufficientFrequencyData(
        location: String,
        locale: String,
        username: String?
    ): Single<Int>

    // Installed
    fun getInstalledBirdsSortByName(locale: String, username: String?): DataSource.Factory<Int, BirdData>

    /**
     * Installed queries take no location or week. The installed SQL text reads speciesPack rather
     * than frequency, so frequency has no part in their filter or order.
     */
    fun getInstalledBirdsSortByNameHideLifeList(
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getInstalledBirdsSortByTaxon(locale: String, username: String?): DataSource.Factory<Int, BirdData>

    fun getInstalledBirdsSortByTaxonHideLifeList(
        locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * The installed count SQL counts DISTINCT b.speciesCode. A species matched by several
     * speciesPack rows therefore adds 1, not one per row.
     */
    fun countInstalledBirds(locale: String, username: String?): Single<Int>

    fun countInstalledBirdsHideLifeList(locale: String, username: String?): Single<Int>

    //First Letters
    fun getFirstLetterInstalledBirdsSortByName(locale: String, username: String?): Single<List<String>>

    fun getFirstLetterInstalledBirdsSortByNameHideLifeList(
        locale: String,
        username: String?
    ): Single<List<String>>

    //GroupIds
    fun getGroupIdsInstalledBirdsSortByTaxonHideLifeList(
        locale: String,
        username: String?
    ): Single<List<Int>>

    /**
     * Emits the Int list once, with only the locale and username filters.
     */
    fun getGroupIdsInstalledBirdsSortByTaxon(locale: String, username: String?): Single<List<Int>>

    // Packs
    fun getPackBirdsSortByNameHideLifeList(
        packIds: List<String>, locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * Pack queries take a list of pack ids. Room expands a collection bound to IN (:packIds) into
     * one placeholder per element.
     */
    fun getPackBirdsSortByName(
        packIds: List<String>, locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getPackBirdsSortByTaxonHideLifeList(
        packIds: List<String>, locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    fun getPackBirdsSortByTaxon(
        packIds: List<String>, locale: String,
        username: String?
    ): DataSource.Factory<Int, BirdData>

    /**
     * Pack counts share the IN (:packIds) filter with the pack lists, so a species in two chosen
     * packs is counted once.
     */
    fun countPackBirdsHideLifeList(packIds: List<String>, locale: String, username: String?): Single<Int>

    fun countPackBirds(packIds: List<String>, locale: String, username: String?): Single<Int>

    fun getFirstLetterPackBirdsSortByName(
        packIds: List<String>, locale: String,
        username: String?
    ): Single<List<String>>

    fun getFirstLetterPackBirdsSortByNameHideLifeList(
        packIds: List<String>, locale: String,
        username: String?
    ): Single<List<String>>

    /**
     * Emits the Int list once for the given pack ids and locale.
     */
    fun getGroupIdsPackBirdsSortByTaxon(
        packIds: List<String>, locale: String,
        username: String?
    ): Single<List<Int>>

    fun getGroupIdsPackBirdsSortByTaxonHideLifeList(
        packIds: List<String>, locale: String,
        username: String?
    ): Single<List<Int>>

    // SQL fragments for the explore birds queries
    companion object {
        // The leading and trailing spaces let this fragment be joined to other SQL text without
        // merging tokens. It passes species with no lifelist row at all, as well as rows whose
        // obsDt is null.
        const val CONDITION_HIDE_LIFELIST = " AND e.obsDt IS NULL "
        // Year-round SQL selects AVG(b.frequencyValue) beside per-species columns. This GROUP BY
        // makes the average per species. SQL_COUNT_LIKELY_BIRDS_YEAR_ROUND shows its place: after
        // any hide condition and before an ORDER BY.
        const val GROUP_BY_SPECIES_CODE = " GROUP BY a.speciesCode "
        // Sorts by common name alone, so rows with equal names come back in no fixed order.
        // ORDER_BY_SORT_NAME breaks such ties with taxonOrder.
        const val ORDER_BY_COMMON_NAME = " ORDER BY c.commonName ASC "
        // frequencyValue is the alias set in the SELECT. It holds the week's value in on-date text
        // and the AVG in year-round text, so this one fragment fits both.
        const val ORDER_BY_FREQUENCY = " ORDER BY frequencyValue DESC "
        // Example: rows (group 2, 0.1), (group 1, 0.3) and (group 1, 0.6) come out as group 1 at
        // 0.6, group 1 at 0.3, then group 2. This fragment has no trailing space, so any text
        // appended after it must start with one.
        const val ORDER_BY_GROUP_ID_FREQUENCY_VALUE = " ORDER BY a.groupId ASC, frequencyValue DESC"
        // Orders by group, then by taxonOrder inside each group.
        const val ORDER_BY_GROUP_ID_TAXON_ORDER = " ORDER BY a.groupId ASC, a.taxonOrder ASC "
        // Example: two species with the same common name in this locale are ordered by taxonOrder,
        // the lower value first.
        const val ORDER_BY_SORT_NAME = " ORDER BY c.commonName ASC, a.taxonOrder ASC "
        // Same text as ORDER_BY_GROUP_ID_TAXON_ORDER.
        const val ORDER_BY_SORT_TAXON = " ORDER BY a.groupId ASC, a.taxonOrder ASC "
        // The subquery keeps only the birdOfTheDayHistory row with the latest dateDisplayed.
        // dateBotd is therefore non-null for at most one species and null for all others. If two
        // rows share the latest date, LIMIT 1 keeps just one of them, and the join never
        // multiplies rows.
        const val SQL_BIRD_OF_THE_DAY_JOIN = "LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode "
        // The lifelist join affects the count only when a condition on e.obsDt, such as
        // CONDITION_HIDE_LIFELIST, is appended after this text.
        const val SQL_COUNT_INSTALLED_BIRDS = "SELECT COUNT(DISTINCT(b.speciesCode)) FROM taxon a, speciesPack b, localizedTaxon c, groupName d LEFT OUTER JOIN lifelist as e ON e.speciesCode = b.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId "
        // Counts joined rows with a frequencyValue above 0.0 for one location and week, so a row
        // at exactly 0.0 is left out. Without DISTINCT, each matching frequency row adds 1.
        const val SQL_COUNT_LIKELY_BIRDS_ON_DATE = "SELECT COUNT(a.speciesCode) FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location AND b.week = :week "
        // Wraps the grouped year-round query and counts its rows, one per species. For example, a
        // species with 20 positive weeks at the location gives 20 frequency rows, one group, and
        // adds 1 to the count.
        const val SQL_COUNT_LIKELY_BIRDS_YEAR_ROUND = "SELECT COUNT(speciesCode) FROM (SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location  GROUP BY a.speciesCode )"
        // Matches SQL_COUNT_LIKELY_BIRDS_YEAR_ROUND, but with the hide condition placed before
        // GROUP BY. Observed species are removed before grouping, so they add nothing to the
        // count.
        const val SQL_COUNT_LIKELY_BIRDS_YEAR_ROUND_HIDE_LIFELIST = "SELECT COUNT(speciesCode) FROM (SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location  AND e.obsDt IS NULL  GROUP BY a.speciesCode )"
        // COUNT(DISTINCT b.speciesCode) counts a species once even when several of the chosen
        // packs list it.
        const val SQL_COUNT_PACK_BIRDS = "SELECT COUNT(DISTINCT(b.speciesCode)) FROM taxon a, speciesPack b, localizedTaxon c, groupName d LEFT OUTER JOIN lifelist as e ON e.speciesCode = b.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.packId IN (:packIds) "
        // DISTINCT applies to the whole selected row, not only to b.speciesCode. A species in
        // several packs gives identical rows, which collapse into one. The text ends before any
        // ORDER BY, so a stable order needs an appended ordering fragment.
        const val SQL_INSTALLED_BIRDS_SORT_NAME = "SELECT DISTINCT(b.speciesCode), a.groupId, a.scientificName, c.commonName, a.taxonOrder, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, speciesPack b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = b.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId "
        // Same text as SQL_INSTALLED_BIRDS_SORT_NAME. Only a fragment appended after it can make
        // the two queries differ.
        const val SQL_INSTALLED_BIRDS_SORT_TAXON = "SELECT DISTINCT(b.speciesCode), a.groupId, a.scientificName, c.commonName, a.taxonOrder, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, speciesPack b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = b.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId "
        // The threshold here is frequencyValue > 0.1, stricter than the > 0.0 in the likely-birds
        // text. A species at 0.08 for the week is likely but not suggested. If :username is bound
        // to NULL, e.username = NULL is never true in SQL, so every row's obsDt is null.
        const val SQL_LIFE_LIST_SUGGESTIONS = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, b.frequencyValue AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.1 AND b.locationName = :location AND b.week = :week "
        // Takes frequencyValue straight from the week's row instead of aggregating, so this text
        // has no GROUP BY.
        const val SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_ON_DATE = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, b.frequencyValue AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location AND b.week = :week "
        // Has no week filter and no GROUP BY. The average covers only weeks above 0.0: weeks at
        // 0.2, 0.0 and 0.4 give 0.3, because the 0.0 row is filtered before averaging. Without
        // GROUP_BY_SPECIES_CODE appended, the aggregate would fold every matching row into a
        // single result row.
        const val SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location "
        // Uses the same joins and filters as SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_ON_DATE but
        // selects b.frequencyValue without an AS alias. Any name ordering must come from an
        // appended fragment.
        const val SQL_LIKELY_BIRDS_SORT_BY_NAME_ON_DATE = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, b.frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location AND b.week = :week "
        // Same text as SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND, so it needs
        // GROUP_BY_SPECIES_CODE in the same way.
        const val SQL_LIKELY_BIRDS_SORT_BY_NAME_YEAR_ROUND = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location "
        // Same joins and filters as the other on-date text. Its frequencyValue alias is what
        // ORDER_BY_GROUP_ID_FREQUENCY_VALUE refers to.
        const val SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_ON_DATE = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, b.frequencyValue as frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location AND b.week = :week "
        // Same text as SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND. An ordering on
        // frequencyValue here sorts by the per-species average.
        const val SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_YEAR_ROUND = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location "
        // Same text as SQL_LIKELY_BIRDS_SORT_BY_NAME_ON_DATE.
        const val SQL_LIKELY_BIRDS_SORT_TAXON_ON_DATE = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, b.frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location AND b.week = :week "
        // Same text as SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND, so it depends on
        // GROUP_BY_SPECIES_CODE for per-species rows.
        const val SQL_LIKELY_BIRDS_SORT_TAXON_YEAR_ROUND = "SELECT a.speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = a.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = :location "
        // The filter b.packId IN (:packIds) limits rows to the chosen packs. DISTINCT merges the
        // identical rows of a species that sits in two chosen packs.
        const val SQL_PACK_BIRDS_SORT_NAME = "SELECT DISTINCT(b.speciesCode), a.groupId, a.scientificName, c.commonName, a.taxonOrder, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, speciesPack b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = b.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.packId IN (:packIds) "
        // Same text as SQL_PACK_BIRDS_SORT_NAME. Only a fragment appended after it can make the
        // two queries differ.
        const val SQL_PACK_BIRDS_SORT_TAXON = "SELECT DISTINCT(b.speciesCode), a.groupId, a.scientificName, c.commonName, a.taxonOrder, d.name as groupName, e.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, speciesPack b, localizedTaxon c, groupName d LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode LEFT OUTER JOIN lifelist as e ON e.speciesCode = b.speciesCode AND e.username = :username WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = :locale AND d.locale = :locale AND d.groupId = a.groupId AND b.packId IN (:packIds) "
    }
}
