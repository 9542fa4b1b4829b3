package edu.nornedor.birds.merlin.explore.repository

import android.content.Context
import android.database.DatabaseUtils
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.labs.merlinbirdid.core.util.extensions.getFrequencyWeek
import com.labs.merlinbirdid.core.util.i18n.LanguageManager
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SortBy
import java.time.LocalDate
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * A factory for search SQL queries. Once constructed, it provides methods
 * to generate queries to get various types of data related to matching birds.
 * For example, get a list of all group IDs or counts per letter for matching birds.
 *
 * @param options the search options to compose the query
 * @param context the android context (used to get the common name language)
 */
class SearchSqlFactory(
    private val options: SearchConfig,
    context: Context
) {

    private val commonNameLanguage: String = LanguageManager.getCommonNameLocaleString(context)

    private val query1: String
    private val query2: String
    private val query3: String

    private val includeScientificNames: Boolean
    private val includeTaxonCodes: Boolean

    /**
     * Stays empty when the filter is neither Likely nor Packs.
     */
    private var searchSql = ""

    init {

        // Accents are stripped and the text lowercased so the query compares against the lowered
        // ASCII common name, e.g. "Élan" becomes "elan".
        val queryLowercase =
            StringUtils.stripAccents(options.query).lowercase()
        // A dash means the query names a hyphenated common name, so scientific-name and taxon-code
        // matching are both turned off.
        val isNotCombiningOperator = !queryLowercase.contains("-")
        includeScientificNames = options.scientificName && isNotCombiningOperator
        // Taxon codes are tried only for a query of exactly four characters after accent
        // stripping, and never when it contains a dash.
        includeTaxonCodes = queryLowercase.length == 4 && isNotCombiningOperator

        // Replace dash with space, then remove special characters, quotes and slashes
        // from the query.
        val cleanString = queryLowercase
            .replace("-", " ")
            .let { StringUtils.removeAll(it, "[#\$%()\\\"/]") }

        // Escape special characters and replace spaces with wildcards
        val cleanQuery = escape(cleanString).replace(" ", "%")

        // query1 matches at the start of the name, query2 after a space and query3 after a dash.
        // For "blue jay" the clean query is "blue%jay", giving "blue%jay%", "% blue%jay%" and
        // "%-blue%jay%".
        query1 = "$cleanQuery%"
        query2 = "% $cleanQuery%"
        query3 = "%-$cleanQuery%"

        val filter = options.settings.filter
        if (filter == FilterBy.Likely) {
            prepareSearchLikelyBirds()
        } else if (filter == FilterBy.Packs) {
            prepareSearchInstalledBirds()
        }
    }

    /**
     * Formats a Likely Birds query for common and scientific names
     */
    private fun prepareSearchLikelyBirds() {

        val date = when (val date = options.settings.likelyDate) {
            is LikelyDate.Day -> date.date
            // LocalDate.now() uses the device's default time zone. Any other LikelyDate leaves
            // date null, which selects the year-round templates.
            LikelyDate.Today -> LocalDate.now()
            else -> null
        }

        val includeDate = (date != null)

        val sql = buildString {
            append(if (includeDate) {
                // The taxon-code templates inner-join taxonCode, so species without a taxonCode
                // row drop out even when their name matches.
                if (includeTaxonCodes) {
                    SQL_SEARCH_LIKELY_BIRDS_ON_DATE_INCLUDE_TAXON_CODES
                } else {
                    SQL_SEARCH_LIKELY_BIRDS_ON_DATE
                }
            } else {
                if (includeTaxonCodes) {
                    SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND_INCLUDE_TAXON_CODES
                } else {
                    SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND
                }
            })
            if (includeScientificNames) {
                append(SQL_INCLUDE_SCI_NAME)
            }
            // This ")" closes the "((" left open at the end of every base template, so
            // SQL_INCLUDE_SCI_NAME must be appended before it to join the OR group, and every
            // later clause applies to all name matches.
            append(")")

            if (options.settings.lifeListSettings.hideLifeList) {
                // A null g.obsDt means no lifelist row matched for this username, so this keeps
                // only birds not yet seen. It is appended after the closing parenthesis so it
                // applies to every name match.
                append(CONDITION_HIDE_LIFELIST)
            }
            // When searching without a date, group results by species
            if (!includeDate) {
                // The year-round templates have no week filter and use AVG over each species'
                // frequency rows, so GROUP BY must come after all WHERE clauses and before ORDER
                // BY.
                append(SQL_GROUP_BY_SPECIES_CODE)
            }
            append(
                when (options.settings.sortBy) {
                    SortBy.Alphabetic -> SQL_SORT_BY_COMMON_NAME
                    SortBy.Family -> SQL_SORT_TAXON
                    SortBy.FamilyMostLikely -> SQL_SORT_TAXON_AND_FREQUENCY
                    SortBy.MostLikely -> SQL_SORT_BY_FREQUENCY
                }
            )
        }

        searchSql = sql
            .replace(":locale", commonNameLanguage)
            .replace(":query1", query1)
            .replace(":query2", query2)
            .replace(":query3", query3)
            .let {
                val location = options.settings.likelyLocation
                // The Likely filter requires a concrete location; otherwise check throws
                // IllegalStateException and construction fails.
                check(location is LikelyLocation.Location) { "Location must be defined!" }
                it.replace(":location", escape(location.locationName))
            }
            .let {
                // StringUtils.replace leaves the text unchanged when the replacement is null, so
                // without a username ":username" stays in the SQL as a literal and the lifelist
                // join compares against that literal.
                StringUtils.replace(it, ":username", options.username?.let { escape(it) })
            }

        // Only the on-date templates contain ":week", and it is inserted unquoted as a number.
        if (date != null) {
            val frequencyWeek = date.getFrequencyWeek()
            searchSql = searchSql.replace(":week", frequencyWeek.toString())
        }
    }

    /**
     * Formats a Search Installed Packs queries for common and scientific names
     */
    private fun prepareSearchInstalledBirds() {

        searchSql = buildString {
            append(if (includeTaxonCodes) {
                SQL_SEARCH_INSTALLED_BIRDS_INCLUDE_TAXON_CODES
            } else {
                SQL_SEARCH_INSTALLED_BIRDS
            })
            if (includeScientificNames) {
                append(SQL_INCLUDE_SCI_NAME)
            }
            append(")")

            if (options.settings.lifeListSettings.hideLifeList) {
                append(CONDITION_HIDE_LIFELIST)
            }

            val packIdsFilter = options.settings.packFilter
            if (packIdsFilter is PackFilter.Packs) {
                // Pack ids are quoted and comma-joined, e.g. "'a','b'". An empty pack list gives a
                // blank string, and then no pack condition is added.
                val packsList = packIdsFilter.packs.joinToString(",") { "'${it.packId}'" }
                Timber.v("prepareSearchInstalledBirds(): $packsList")
                if (packsList.isNotBlank()) {
                    append(SQL_BY_PACK_ID.replace(":packIds", packsList))
                }
            }

            // Installed birds have no frequency column, so every sort other than Alphabetic falls
            // back to taxon order.
            if (options.settings.sortBy == SortBy.Alphabetic) {
                append(SQL_SORT_BY_COMMON_NAME)
            } else {
                append(SQL_SORT_TAXON)
            }
        }.replace(":locale", commonNameLanguage)
         .replace(":query1", query1)
         .replace(":query2", query2)
         .replace(":query3", query3)
         .let {
             val username = options.username?.let { escape(it) }
             StringUtils.replace(it, ":username", username)
         }

        if (searchSql.contains(":packIds")) {
            searchSql = StringUtils.replace(searchSql, SQL_BY_PACK_ID, SQL_NOT_BY_PACK_ID)
        }
        Timber.v("prepareSearchInstalledBirds(): searchSql = %s", searchSql)
    }

    /**
     * Prepares a SQL query for this search to get all matching birds.
     */
    fun getQuery(): SupportSQLiteQuery {
        return SimpleSQLiteQuery(searchSql)
    }

    /**
     * Prepares a SQL query for this search to get all matching group IDs.
     */
    fun getGroupIdsQuery(): SupportSQLiteQuery {
        // Wrapping the search as a subquery depends on its select list exposing a column named
        // groupId.
        val sql = "SELECT groupId FROM ($searchSql)"
        return SimpleSQLiteQuery(sql)
    }

    /**
     * Prepares a SQL query for this search to get the first letter of all
     * matching birds. This can be used to count number matching birds
     * sharing the same first letter.
     */
    fun getFirstLettersQuery(): SupportSQLiteQuery {
        // This depends on the search exposing commonName. The first character of each matching
        // name lets callers count matches per letter.
        val sql = "SELECT SUBSTR(commonName, 1, 1) FROM ($searchSql)"
        return SimpleSQLiteQuery(sql)
    }

    /**
     * sqlEscapeString doubles inner single quotes and wraps the value in quotes; stripping the
     * outer pair lets the value be spliced inside the templates' own '...' literals. For example,
     * "o'brien" becomes "o''brien".
     */
    private fun escape(value: String) = DatabaseUtils.sqlEscapeString(value)
        .removePrefix("'")
        .removeSuffix("'")

    private companion object {
        // COMMON BOTD JOIN PHRASE
        // Placed right after the FROM clause, before the lifelist join
        private const val SQL_BIRD_OF_THE_DAY_JOIN = "LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode "

        // SEARCH LIKELY BIRDS ON DATE
        // String placeholders: :location, :week, :locale, :query1, :query2, :query3
        // Optional :username (if merlin user logged in)
        private const val SQL_SEARCH_LIKELY_BIRDS_ON_DATE = "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, b.frequencyValue AS frequencyValue, d.name as groupName, g.obsDt, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as lowerScientificName, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d ${SQL_BIRD_OF_THE_DAY_JOIN}LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = ':location' AND b.week = :week AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') "
        private const val SQL_SEARCH_LIKELY_BIRDS_ON_DATE_INCLUDE_TAXON_CODES = "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, b.frequencyValue AS frequencyValue, d.name as groupName, g.obsDt, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as lowerScientificName, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d, taxonCode e ${SQL_BIRD_OF_THE_DAY_JOIN}LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND e.speciesCode = b.speciesCode AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = ':location' AND b.week = :week AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') OR (e.code LIKE UPPER(':query1') OR e.code LIKE UPPER(':query2')) "

        // SEARCH LIKELY BIRDS ALL YEAR (ALL DATES)
        // String placeholders: :location, :locale, :query1, :query2, :query3
        // Optional :username (if merlin user logged in)
        private const val SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND = "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, g.obsDt, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as lowerScientificName, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d ${SQL_BIRD_OF_THE_DAY_JOIN}LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = ':location' AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') "
        private const val SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND_INCLUDE_TAXON_CODES = "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, AVG(b.frequencyValue) AS frequencyValue, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as lowerScientificName, d.name as groupName, g.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, frequency b, localizedTaxon c, groupName d, taxonCode e ${SQL_BIRD_OF_THE_DAY_JOIN}LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND e.speciesCode = b.speciesCode AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND b.frequencyValue > 0.0 AND b.locationName = ':location' AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') OR (e.code LIKE UPPER(':query1') OR e.code LIKE UPPER(':query2')) "

        // SEARCH INSTALLED BIRDS IN PACKS
        // String placeholders: :locale, :query1, :query2, :query3
        // Optional :username (if merlin user logged in)
        private const val SQL_SEARCH_INSTALLED_BIRDS = "SELECT DISTINCT(b.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, g.obsDt, d.name as groupName, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as lowerScientificName, botd.dateDisplayed as dateBotd FROM taxon a, speciesPack b, localizedTaxon c, groupName d ${SQL_BIRD_OF_THE_DAY_JOIN}LEFT OUTER JOIN lifelist as g ON g.speciesCode = b.speciesCode AND g.username = ':username' WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') "
        private const val SQL_SEARCH_INSTALLED_BIRDS_INCLUDE_TAXON_CODES = "SELECT DISTINCT(b.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a.taxonOrder, LOWER(a.scientificName) as lowerScientificName, d.name as groupName, LOWER(c.commonNameAscii) as commonNameAscii, g.obsDt, botd.dateDisplayed as dateBotd FROM taxon a, speciesPack b, localizedTaxon c, groupName d, taxonCode e ${SQL_BIRD_OF_THE_DAY_JOIN}LEFT OUTER JOIN lifelist as g ON g.speciesCode = b.speciesCode AND g.username = ':username' WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND e.speciesCode = b.speciesCode AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') OR (e.code LIKE UPPER(':query1') OR e.code LIKE UPPER(':query2')) "

        // OPTIONALS
        // Used by methods above if scientific names are included and the query contains no '-'
        private const val SQL_INCLUDE_SCI_NAME = " OR (lowerScientificName LIKE ':query1' OR lowerScientificName LIKE ':query2') "

        // Used by methods above if hideLifelist is true
        private const val CONDITION_HIDE_LIFELIST = " AND g.obsDt IS NULL "

        // SORT ORDER
        private const val SQL_SORT_BY_FREQUENCY = " ORDER BY frequencyValue DESC "
        private const val SQL_SORT_BY_COMMON_NAME = " ORDER BY c.commonName ASC "
        // Rows are grouped by groupId first; taxonOrder orders them within each group.
        private const val SQL_SORT_TAXON = " ORDER BY a.groupId ASC, a.taxonOrder ASC "
        private const val SQL_SORT_TAXON_AND_FREQUENCY = " ORDER BY a.groupId ASC, frequencyValue DESC "

        // PACK IDS
        private const val SQL_BY_PACK_ID = " AND b.packId IN (:packIds) "
        private const val SQL_NOT_BY_PACK_ID = " AND b.packId IS NULL "

        // Group by species (add to queries with no Date)
        private const val SQL_GROUP_BY_SPECIES_CODE = " GROUP BY a.speciesCode "
    }
}
