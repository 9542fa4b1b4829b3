package edu.nornedor.birds.merlin.explore.search.repository.sql

import android.content.Context
import android.database.DatabaseUtils

import com.labs.merlinbirdid.core.util.i18n.LanguageManager

import edu.nornedor.birds.merlin.explore.repository.SearchConfig

import org.apache.commons.lang3.StringUtils

/**
 * Base for the bird search SQL builders. Prepares the escaped LIKE patterns for the search query
 * and holds the shared SQL building blocks and placeholders.
 */
abstract class BaseSqlBuilder(
    protected val options: SearchConfig,
    protected val context: Context
) : SearchBirdsSqlBuilder {

    protected val commonNameLanguage : String
    protected val includeScientificNames: Boolean
    protected val includeTaxonCodes: Boolean

    protected val query1 : String
    protected val query2 : String
    protected val query3 : String

    init {
        commonNameLanguage = LanguageManager.getCommonNameLocaleString(context)

        val savedSearch: String = StringUtils.stripAccents(options.query)
        val escapedSearch: String

        // set query1 through query3
        val tmp = savedSearch.lowercase()

        // A hyphen in the query turns off scientific-name matching even when the config asks for
        // it.
        includeScientificNames = options.scientificName && !tmp.contains("-")
        // Only a four-character query with no hyphen counts as a possible taxon code.
        includeTaxonCodes = tmp.length == 4 && !tmp.contains("-")
        // Hyphens become spaces, the listed symbols are removed, quotes are escaped, and spaces
        // become % wildcards. For example, "great-blue (heron)" gives "great%blue%heron". The
        // query cannot supply its own % because that symbol is removed.
        escapedSearch = StringUtils.removeAll(tmp.replace("-", " "), "[#$%()\\\"/]").escape().replace(" ", "%")
        query1 = "$escapedSearch%"                 // Name starts with the search text
        query2 = "% $escapedSearch%"               // A later word starts with the search text
        query3 = "%-$escapedSearch%"               // A word after a hyphen starts with the search text
    }

    // Escapes the string for SQL without the surrounding quotes
    protected fun String.escape() : String {
        // sqlEscapeString wraps its result in single quotes and doubles any inner ones. Dropping
        // only the outer pair leaves text for a literal the SQL already quotes, so o'neil becomes
        // o''neil.
        return DatabaseUtils.sqlEscapeString(this).removePrefix("'").removeSuffix("'")
    }

    protected companion object {
        /** Placeholder in SQL for the scientific name condition. */
        const val SCIENTIFIC_NAME_PLACEHOLDER = " #SCIENTIFIC_NAME# "

        // Query placeholders
        const val WEEK_PLACEHOLDER = ":week"
        /**
         * These placeholders are replaced as text inside quoted literals, as in
         * SQL_INCLUDE_SCI_NAME, so the values put in their place must already be escaped.
         */
        const val QUERY1_PLACEHOLDER = ":query1"
        const val QUERY2_PLACEHOLDER = ":query2"
        const val QUERY3_PLACEHOLDER = ":query3"
        const val LOCATION_PLACEHOLDER = ":location"
        const val USERNAME_PLACEHOLDER = ":username"
        const val LOCALE_PLACEHOLDER = ":locale"

        // Query building blocks
        const val SORT_FREQUENCY = " frequencyValue DESC "
        /**
         * Sort fragments carry their own surrounding spaces, so they can be joined without extra
         * separators.
         */
        const val SORT_COMMON_NAME = " commonName ASC "
        const val SORT_TAXON = " groupId ASC, taxonOrder ASC "
        const val SORT_TAXON_AND_FREQUENCY = " groupId ASC, frequencyValue DESC "
        const val SORT_TAXON_ORDER = " taxonOrder ASC "
        /**
         * This starts with AND, so it must follow an existing WHERE condition on alias a.
         */
        const val SPECIES_LEVEL = "AND a.category = 'species' "
        const val EMPTY_LIST_SPECIES_CODE = "empty-list-placeholder"

        // Likely Birds
        const val CATEGORY_LIKELY_ON_DATE = "likely_on_date"
        const val CATEGORY_LIKELY_YEAR_ROUND = "likely_year_round"
        const val CATEGORY_NOT_IN_THIS_AREA = "not_in_this_area"

        /**
         * Order values are kept as text so they can be written straight into the SQL.
         */
        const val CATEGORY_ORDER_LIKELY_ON_DATE = "1"
        const val CATEGORY_ORDER_LIKELY_YEAR_ROUND = "5"
        const val CATEGORY_ORDER_NOT_IN_THIS_AREA = "10"

        // Offline Pack Birds
        const val CATEGORY_OFFLINE_BIRDS = "offline_birds"
        const val CATEGORY_OFFLINE_GLOBAL_BIRDS = "offline_global_birds"
        const val CATEGORY_ORDER_OFFLINE_BIRDS = "1"
        const val CATEGORY_ORDER_OFFLINE_GLOBAL_BIRDS = "10"

        /**
         * The leading OR means this must be appended inside an existing name condition. It matches
         * the scientific name at its start or at the start of a later word.
         */
        const val SQL_INCLUDE_SCI_NAME = " OR (lowerScientificName LIKE \'${QUERY1_PLACEHOLDER}\' " +
                "OR lowerScientificName LIKE \'${QUERY2_PLACEHOLDER}\') "

        // Latest observation date per species in the user's lifelist
        const val LATEST_LIFELIST = "\n            " +
                "SELECT speciesCode, MAX(obsDt) AS obsDt \n" +
                "    FROM lifelist\n" +
                "    WHERE username = '$USERNAME_PLACEHOLDER'\n" +
                "    GROUP BY speciesCode\n            "

        // The latest bird of the day history row
        const val LATEST_BOTD = "SELECT * FROM birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1"
    }
}
