/*
 * Builds one SQLite query string for bird search that sorts matching species into likelihood tiers
 * for the chosen location and date setting. createSql picks a date-specific or year-round builder
 * from the date setting. Each builder chains the companion templates in a WITH clause, adds a
 * category union and a sort clause, then fills placeholders by plain text replacement. Date mode
 * lists species recorded in the chosen week first, then other species recorded there in any week,
 * then all other matches; year-round mode has no weekly tier. With no known location, both
 * builders return a query that yields no rows.
 */
package edu.nornedor.birds.merlin.explore.search.repository.sql

import android.content.Context

import com.labs.merlinbirdid.core.util.extensions.frequencyWeek

import edu.nornedor.birds.merlin.explore.repository.SearchConfig
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.settings.SortBy

import java.time.LocalDate

import timber.log.Timber

internal class SearchLikelyBirdsSqlBuilder(
    options: SearchConfig,
    context: Context
) : BaseSqlBuilder(options = options, context = context) {

    /**
     * Templates whose placeholders (':locale', ':query1'..':query3', ':location', ':week',
     * ':username' and the #SCIENTIFIC_NAME# marker) are replaced as raw text, so quoted
     * placeholders end up as SQL string literals.
     */
    private companion object {

        /**
         * Last tier: every matching species with no location or week filter, tagged
         * 'not_in_this_area' with order 10 and a NULL frequencyValue. The builders remove species
         * already in an earlier tier with NOT IN.
         */
        const val ALL_BIRDS =
            """
            SELECT DISTINCT
      base.speciesCode,
      base.groupId,
      base.scientificName,
      base.commonName,
      base.taxonOrder,
      base.groupName,
      g.obsDt,
      base.commonNameAscii,
      base.lowerScientificName,
      base.dateBotd,
      NULL AS frequencyValue,
        'not_in_this_area' AS category,
        10 AS category_order
        FROM (
      SELECT DISTINCT
        a.speciesCode,
        a.groupId,
        a.scientificName,
        c.commonName,
        a.taxonOrder,
        d.name AS groupName,
        LOWER(c.commonNameAscii) AS commonNameAscii,
        LOWER(a.scientificName) AS lowerScientificName,
        botd.dateDisplayed AS dateBotd
      FROM taxon a
      JOIN localizedTaxon c ON a.speciesCode = c.speciesCode AND c.locale = ':locale'
      JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
      JOIN species_manifest sm ON sm.species_code = a.speciesCode
      LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
      WHERE (
        c.commonNameAscii LIKE ':query1' OR
        c.commonNameAscii LIKE ':query2' OR
        c.commonNameAscii LIKE ':query3' 
         #SCIENTIFIC_NAME# 
      ) AND a.category = 'species'  
    ) AS base
    LEFT JOIN latest_lifelist g ON g.speciesCode = base.speciesCode
    """

        /**
         * Same as ALL_BIRDS, but a species also matches when one of its taxonCode codes is LIKE
         * the upper-cased first or second query pattern. The third pattern is not used for codes.
         */
        const val ALL_BIRDS_INCLUDE_TAXON_CODE = """
            SELECT DISTINCT
      base.speciesCode,
      base.groupId,
      base.scientificName,
      base.commonName,
      base.taxonOrder,
      base.groupName,
      g.obsDt,
      base.commonNameAscii,
      base.lowerScientificName,
      base.dateBotd,
      NULL AS frequencyValue,
        'not_in_this_area' AS category,
        10 AS category_order
        FROM (
      SELECT DISTINCT
        a.speciesCode,
        a.groupId,
        a.scientificName,
        c.commonName,
        a.taxonOrder,
        d.name AS groupName,
        LOWER(c.commonNameAscii) AS commonNameAscii,
        LOWER(a.scientificName) AS lowerScientificName,
        botd.dateDisplayed AS dateBotd
      FROM taxon a
      JOIN localizedTaxon c ON a.speciesCode = c.speciesCode AND c.locale = ':locale'
      JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
      JOIN species_manifest sm ON sm.species_code = a.speciesCode
      LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
      WHERE (
        c.commonNameAscii LIKE ':query1' OR
        c.commonNameAscii LIKE ':query2' OR
        c.commonNameAscii LIKE ':query3' OR 
        EXISTS (
          SELECT 1 FROM taxonCode tc 
          WHERE tc.speciesCode = a.speciesCode AND (
            tc.code LIKE UPPER(':query1') OR 
            tc.code LIKE UPPER(':query2')
          )
        )
         #SCIENTIFIC_NAME# 
      ) AND a.category = 'species' 
    ) AS base
    LEFT JOIN latest_lifelist g ON g.speciesCode = base.speciesCode
    """

        /**
         * Rows for the chosen location and week with a positive frequency, so a species recorded
         * there with frequency 0 that week is left out. latest_lifelist has at most one row per
         * species, so this join adds no duplicate rows.
         */
        const val BASE_FILTER = """SELECT 
        a.speciesCode,
        a.groupId,
        a.scientificName,
        c.commonName,
        a.taxonOrder, 
        d.name AS groupName,
        g.obsDt,
        LOWER(c.commonNameAscii) AS commonNameAscii,
        LOWER(a.scientificName) AS lowerScientificName,
        botd.dateDisplayed AS dateBotd, 
        b.frequencyValue AS frequencyValue
    FROM taxon a
    JOIN frequency b ON a.speciesCode = b.speciesCode
    JOIN localizedTaxon c ON c.speciesCode = b.speciesCode AND c.locale = ':locale'
    JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
    JOIN species_manifest sm ON sm.species_code = a.speciesCode
    LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
    LEFT JOIN latest_lifelist g ON g.speciesCode = a.speciesCode
    WHERE b.frequencyValue > 0.0 
      AND a.category = 'species' 
      AND b.locationName = ':location'
      AND b.week = :week
      AND (
          c.commonNameAscii LIKE ':query1' OR
          c.commonNameAscii LIKE ':query2' OR
          c.commonNameAscii LIKE ':query3'
           #SCIENTIFIC_NAME# 
      )"""

        /**
         * Week-level filter with the same extra taxon-code match as ALL_BIRDS_INCLUDE_TAXON_CODE.
         */
        const val BASE_FILTER_INCLUDE_TAXON_CODE = """SELECT 
        a.speciesCode,
        a.groupId,
        a.scientificName,
        c.commonName,
        a.taxonOrder, 
        d.name AS groupName,
        g.obsDt,
        LOWER(c.commonNameAscii) AS commonNameAscii,
        LOWER(a.scientificName) AS lowerScientificName,
        botd.dateDisplayed AS dateBotd, 
        b.frequencyValue AS frequencyValue
    FROM taxon a
    JOIN frequency b ON a.speciesCode = b.speciesCode
    JOIN localizedTaxon c ON c.speciesCode = b.speciesCode AND c.locale = ':locale'
    JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
    JOIN species_manifest sm ON sm.species_code = a.speciesCode
    LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
    LEFT JOIN latest_lifelist g ON g.speciesCode = a.speciesCode
    WHERE b.frequencyValue > 0.0 
      AND a.category = 'species' 
      AND b.locationName = ':location'
      AND b.week = :week
      AND (
          c.commonNameAscii LIKE ':query1' OR
          c.commonNameAscii LIKE ':query2' OR
          c.commonNameAscii LIKE ':query3' OR
          EXISTS (
          SELECT 1 FROM taxonCode tc 
          WHERE tc.speciesCode = a.speciesCode AND (
            tc.code LIKE UPPER(':query1') OR 
            tc.code LIKE UPPER(':query2')
          )
        )
           #SCIENTIFIC_NAME# 
      )
      """

        /**
         * Combines the date tiers; at most one placeholder row per category is added, and only
         * when that category's base table is empty.
         */
        const val LIKELY = """
            SELECT * FROM likely_on_date
    UNION ALL
    SELECT * FROM likely_on_date_fallback
    UNION ALL
    SELECT * FROM unique_year_round
    UNION ALL
    SELECT * FROM likely_year_round_fallback
    """

        /**
         * First tier, order 1. Keeps the exact column order of the other tiers, because UNION ALL
         * matches columns by position, not by name.
         */
        const val LIKELY_ON_DATE = """
    SELECT DISTINCT
        speciesCode,
        groupId,
        scientificName,
        commonName,
        taxonOrder,
        groupName,
        obsDt,
        commonNameAscii,
        lowerScientificName,
        dateBotd,
        frequencyValue,
        'likely_on_date' AS category,
        1 AS category_order
    FROM base_filter
    """

        /**
         * Yields one row with speciesCode 'empty-list-placeholder' when base_filter is empty, so
         * the 'likely_on_date' category still appears in the result. With one or more matches it
         * yields nothing.
         */
        const val LIKELY_ON_DATE_FALLBACK = """
            SELECT 
        'empty-list-placeholder' AS speciesCode,
        0 AS groupId,
        '' AS scientificName,
        '' AS commonName,
        0 AS taxonOrder,
        '' AS groupName,
        NULL AS obsDt,
        '' AS commonNameAscii,
        '' AS lowerScientificName,
        NULL AS dateBotd,
        NULL AS frequencyValue,
        'likely_on_date' AS category,
        1 AS category_order
    WHERE NOT EXISTS (SELECT 1 FROM base_filter)
    """

        /**
         * Year-round tier, order 5, placed between the date tier (1) and not_in_this_area (10) by
         * the outer ORDER BY.
         */
        const val LIKELY_YEAR_ROUND = """
            SELECT DISTINCT
        speciesCode,
        groupId,
        scientificName,
        commonName,
        taxonOrder,
        groupName,
        obsDt,
        commonNameAscii,
        lowerScientificName,
        dateBotd,
        frequencyValue,
        'likely_year_round' AS category,
        5 AS category_order
    FROM year_round_base
    """

        /**
         * Placeholder for the year-round category, emitted only when year_round_base has no rows.
         * If every year-round species is also likely on the date, unique_year_round is empty but
         * no placeholder appears.
         */
        const val LIKELY_YEAR_ROUND_FALLBACK = """
            SELECT 
        'empty-list-placeholder' AS speciesCode,
        0 AS groupId,
        '' AS scientificName,
        '' AS commonName,
        0 AS taxonOrder,
        '' AS groupName,
        NULL AS obsDt,
        '' AS commonNameAscii,
        '' AS lowerScientificName,
        NULL AS dateBotd,
        NULL AS frequencyValue,
        'likely_year_round' AS category,
        5 AS category_order
    WHERE NOT EXISTS (SELECT 1 FROM year_round_base)
    """

        /**
         * Returns zero rows. Its columns come from taxon rather than the category layout used by
         * the other queries.
         */
        const val NO_LOCATION_SQL = """
            SELECT * FROM taxon WHERE 1 = 0
    """

        /**
         * Keeps the year-round tier from repeating species already listed for the chosen date.
         */
        const val UNIQUE_YEAR_ROUND = """
            SELECT * FROM likely_year_round
    WHERE speciesCode NOT IN (SELECT speciesCode FROM likely_on_date)
    """

        /**
         * One row per species at the location, with no week filter. Weeks with frequency 0 are
         * excluded before AVG, so weeks of 0.2, 0.4 and 0.0 average to 0.3, not 0.2.
         */
        const val YEAR_ROUND_BASE = """
            SELECT 
        a.speciesCode,
        a.groupId,
        a.scientificName,
        c.commonName,
        a.taxonOrder,
        d.name AS groupName,
        g.obsDt,
        LOWER(c.commonNameAscii) AS commonNameAscii,
        LOWER(a.scientificName) AS lowerScientificName,
        botd.dateDisplayed AS dateBotd,
        AVG(b.frequencyValue) AS frequencyValue
    FROM taxon a
    JOIN frequency b ON a.speciesCode = b.speciesCode
    JOIN localizedTaxon c ON c.speciesCode = b.speciesCode AND c.locale = ':locale'
    JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
    JOIN species_manifest sm ON sm.species_code = a.speciesCode
    LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
    LEFT JOIN latest_lifelist g ON g.speciesCode = a.speciesCode
    WHERE b.frequencyValue > 0.0 
      AND a.category = 'species' 
      AND b.locationName = ':location'
      AND (
          c.commonNameAscii LIKE ':query1' OR
          c.commonNameAscii LIKE ':query2' OR
          c.commonNameAscii LIKE ':query3'
           #SCIENTIFIC_NAME# 
      )
    GROUP BY a.speciesCode
    """

        /**
         * Year-round base with the same extra taxon-code match as the other INCLUDE_TAXON_CODE
         * templates.
         */
        const val YEAR_ROUND_BASE_INCLUDE_TAXON_CODE = """
            SELECT 
        a.speciesCode,
        a.groupId,
        a.scientificName,
        c.commonName,
        a.taxonOrder,
        d.name AS groupName,
        g.obsDt,
        LOWER(c.commonNameAscii) AS commonNameAscii,
        LOWER(a.scientificName) AS lowerScientificName,
        botd.dateDisplayed AS dateBotd,
        AVG(b.frequencyValue) AS frequencyValue
    FROM taxon a
    JOIN frequency b ON a.speciesCode = b.speciesCode
    JOIN localizedTaxon c ON c.speciesCode = b.speciesCode AND c.locale = ':locale'
    JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
    JOIN species_manifest sm ON sm.species_code = a.speciesCode
    LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
    LEFT JOIN latest_lifelist g ON g.speciesCode = a.speciesCode
    WHERE b.frequencyValue > 0.0 
      AND a.category = 'species' 
      AND b.locationName = ':location'
      AND (
          c.commonNameAscii LIKE ':query1' OR
          c.commonNameAscii LIKE ':query2' OR
          c.commonNameAscii LIKE ':query3' OR 
          EXISTS (
          SELECT 1 FROM taxonCode tc 
          WHERE tc.speciesCode = a.speciesCode AND (
            tc.code LIKE UPPER(':query1') OR 
            tc.code LIKE UPPER(':query2')
          )
        )
           #SCIENTIFIC_NAME# 
      )
    GROUP BY a.speciesCode
    """
    }

    /**
     * Entry point; the SQL is built fresh from options on every call.
     */
    override fun createSql(): String = searchLikelyBirds()

    private fun searchLikelyBirds(): String {
        // Day and Today share the date builder, which resolves the actual date itself.
        return when (options.settings.likelyDate) {
            is LikelyDate.Day, LikelyDate.Today -> searchLikelyOnDate()
            LikelyDate.YearRound -> searchLikelyYearRound()
        }
    }

    /**
     * Two tiers: species recorded at the location in any week, then all other matching species.
     */
    private fun searchLikelyYearRound(): String {
        val location = options.settings.likelyLocation
        if (location !is LikelyLocation.Location) {
            Timber.w("searchLikelyYearRound(): Unknown user location!")

            // will result to empty list
            return NO_LOCATION_SQL
        }

        // The location name is passed through escape() here, before being placed inside the quoted
        // ':location' literal.
        val geography = location.locationName.escape()

        // CTE order matters: each table reads only tables defined above it (year_round_base before
        // likely_year_round before its fallback).
        val withClause = """
            WITH
            latest_botd AS (SELECT * FROM birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1),
            latest_lifelist AS (
            SELECT speciesCode, MAX(obsDt) AS obsDt 
    FROM lifelist
    WHERE username = ':username'
    GROUP BY speciesCode
            ), 
            year_round_base AS (${if (includeTaxonCodes) YEAR_ROUND_BASE_INCLUDE_TAXON_CODE else YEAR_ROUND_BASE}), 
            likely_year_round AS ($LIKELY_YEAR_ROUND),
            likely_year_round_fallback AS ($LIKELY_YEAR_ROUND_FALLBACK), 
            all_birds AS (${if (includeTaxonCodes) ALL_BIRDS_INCLUDE_TAXON_CODE else ALL_BIRDS})
        """

        // Tie-breaker inside each category, appended after category_order. With MostLikely, the
        // NULL frequencies of not_in_this_area rows sort last under DESC in SQLite, so that tier
        // ends up ordered by commonName.
        val orderBy = when (options.settings.sortBy) {
            SortBy.Alphabetic -> {
                " commonName ASC "
            }

            SortBy.Family -> {
                " groupId ASC, taxonOrder ASC "
            }

            SortBy.FamilyMostLikely -> {
                " groupId ASC, frequencyValue DESC ,  taxonOrder ASC "
            }

            SortBy.MostLikely -> {
                " frequencyValue DESC ,  commonName ASC "
            }
        }

        // The outer SELECT wraps the union so that ORDER BY applies to all tiers together.
        var sql = """
            $withClause
            SELECT * FROM (
    SELECT * FROM likely_year_round
    UNION ALL
    SELECT * FROM likely_year_round_fallback
    UNION ALL
    SELECT * FROM all_birds
    WHERE speciesCode NOT IN (SELECT speciesCode FROM likely_year_round)
) ORDER BY category_order ASC, $orderBy
            """

        // Must run before the ':query' replacements, because the inserted clause itself contains
        // ':query1' and ':query2' tokens. The marker is matched with one space on each side; if it
        // is left in place, the SQL contains a stray '#'.
        sql = sql.replace(
            oldValue = " #SCIENTIFIC_NAME# ",
            newValue = if (includeScientificNames) {
                " OR (lowerScientificName LIKE ':query1' OR lowerScientificName LIKE ':query2') "
            } else ""
        )

        // ':query1' is replaced before ':query2' and ':query3'; none of these tokens is a prefix
        // of another, so the order does not change the output.
        sql = sql.replace(":locale", commonNameLanguage)
            .replace(":query1", query1)
            .replace(":query2", query2)
            .replace(":query3", query3)
        // A null username becomes an empty string, so latest_lifelist matches only rows whose
        // username is empty.
        sql = sql.replace(":username", options.username?.let { it.escape() } ?: "")
        sql = sql.replace(":location", geography)

        Timber.v("searchLikelyYearRound(): sql = $sql")
        return sql
    }

    /**
     * Three tiers: species recorded in the chosen week, other species recorded at the location in
     * any week, then all other matching species.
     */
    private fun searchLikelyOnDate(): String {
        val location = options.settings.likelyLocation
        if (location !is LikelyLocation.Location) {
            Timber.w("searchLikelyOnDate(): Unknown user location!")

            // will result to empty list
            return NO_LOCATION_SQL
        }

        val geography = location.locationName.escape()

        // Today is read from the device clock at build time, so the same settings can produce a
        // different week on a later call.
        val selectedDate = when (options.settings.likelyDate) {
            is LikelyDate.Day -> (options.settings.likelyDate as LikelyDate.Day).date
            LikelyDate.Today -> LocalDate.now()
            // searchLikelyBirds sends YearRound elsewhere, so this branch is reached only if this
            // method is called directly with that setting.
            LikelyDate.YearRound -> throw IllegalArgumentException("Year round is not supported as likely date")
        }

        // Week value inserted unquoted for ':week' and compared with frequency.week.
        val week = selectedDate.frequencyWeek

        // Pair of (weekly base, year-round base) templates, chosen together so both tiers use the
        // same matching rules.
        val baseTableCall =
            if (includeTaxonCodes) BASE_FILTER_INCLUDE_TAXON_CODE to YEAR_ROUND_BASE_INCLUDE_TAXON_CODE
            else BASE_FILTER to YEAR_ROUND_BASE

        // Both base tables are declared here because unique_year_round compares year-round species
        // against likely_on_date, and likely requires every tier CTE to exist.
        val withClause = """
            WITH
            latest_botd AS (SELECT * FROM birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1), 
            latest_lifelist AS (
            SELECT speciesCode, MAX(obsDt) AS obsDt 
    FROM lifelist
    WHERE username = ':username'
    GROUP BY speciesCode
            ), 
            base_filter AS (${baseTableCall.first}), 
            likely_on_date AS ($LIKELY_ON_DATE),
            likely_on_date_fallback AS ($LIKELY_ON_DATE_FALLBACK), 
            year_round_base AS (${baseTableCall.second}), 
            likely_year_round AS ($LIKELY_YEAR_ROUND),
            likely_year_round_fallback AS ($LIKELY_YEAR_ROUND_FALLBACK), 
            unique_year_round AS ($UNIQUE_YEAR_ROUND), 
            all_birds AS (${if (includeTaxonCodes) ALL_BIRDS_INCLUDE_TAXON_CODE else ALL_BIRDS}), 
            likely AS ($LIKELY)
        """

        // Same tie-breakers as in the year-round builder; a change to sorting must be made in both
        // places.
        val orderBy = when (options.settings.sortBy) {
            SortBy.Alphabetic -> {
                " commonName ASC "
            }

            SortBy.Family -> {
                " groupId ASC, taxonOrder ASC "
            }

            SortBy.FamilyMostLikely -> {
                " groupId ASC, frequencyValue DESC ,  taxonOrder ASC "
            }

            SortBy.MostLikely -> {
                " frequencyValue DESC ,  commonName ASC "
            }
        }

        // Species already in likely, including the placeholder code, are removed from all_birds so
        // each real species appears once.
        var sql = """
            $withClause
            SELECT * FROM (
    SELECT * FROM likely
    UNION ALL
    SELECT * FROM all_birds
    WHERE speciesCode NOT IN (SELECT speciesCode FROM likely)
) ORDER BY category_order ASC, $orderBy
            """

        // Same ordering rule as in the year-round builder: the marker must be replaced before the
        // ':query' tokens it introduces are filled.
        sql = sql.replace(
            oldValue = " #SCIENTIFIC_NAME# ",
            newValue = if (includeScientificNames) {
                " OR (lowerScientificName LIKE ':query1' OR lowerScientificName LIKE ':query2') "
            } else ""
        )

        sql = sql.replace(":locale", commonNameLanguage)
            .replace(":query1", query1)
            .replace(":query2", query2)
            .replace(":query3", query3)
        sql = sql.replace(":username", options.username?.let { it.escape() } ?: "")
        sql = sql.replace(":location", geography)
        // Only this builder fills ':week'; the year-round templates do not contain it.
        sql = sql.replace(":week", week.toString())

        Timber.v("searchLikelyOnDate(): sql = $sql")
        return sql
    }
}
