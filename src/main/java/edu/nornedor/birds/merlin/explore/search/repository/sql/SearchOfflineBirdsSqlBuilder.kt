/*
 * Builds one SQLite query string that searches offline species, listing matches from the selected
 * packs before matches outside them. searchOfflineBirds joins the companion-object fragments as
 * CTEs, then fills the text placeholders (:locale, :queryN, :username, #SCIENTIFIC_NAME#,
 * #INCLUDE_PACKS#) by plain string replacement, so each placeholder must appear verbatim in the
 * fragments. Query terms, locale, the scientific-name flag and options come from BaseSqlBuilder.
 */
package edu.nornedor.birds.merlin.explore.search.repository.sql

import android.content.Context
import edu.nornedor.birds.merlin.explore.repository.SearchConfig
import edu.nornedor.birds.merlin.explore.settings.PackFilter
import edu.nornedor.birds.merlin.explore.settings.SortBy
import timber.log.Timber

class SearchOfflineBirdsSqlBuilder(
    options: SearchConfig,
    context: Context
) : BaseSqlBuilder(
    options, context
) {

    override fun createSql(): String {
        return searchOfflineBirds()
    }

    private fun searchOfflineBirds(): String {
        // Alphabetic sorts by localized common name, and any other SortBy sorts by group and then
        // taxonOrder. This clause comes after category_order, so it only orders rows within one
        // category.
        val sortBy = if (options.settings.sortBy == SortBy.Alphabetic) {
            " commonName ASC "
        } else {
            " groupId ASC, taxonOrder ASC "
        }

        // Each pack id is escaped and single-quoted, so packs "na" and "eu" give 'na','eu'.
        // AllPacks yields null and an empty Packs list yields an empty string, and both leave the
        // pack filter out.
        val packIds: String? = when (val filter = options.settings.packFilter) {
            PackFilter.AllPacks -> null
            is PackFilter.Packs -> filter.packs.joinToString(",") { p -> "'${p.packId.escape()}'" }
        }

        // UNION ALL stacks three row sets, and category_order puts pack matches and the fallback
        // row (1) before global matches (10). offline_fallback emits its one
        // 'empty-list-placeholder' row only when offline_base is empty. latest_botd keeps only the
        // newest bird-of-the-day row, and latest_lifelist keeps the newest obsDt per species for
        // the user. Both are LEFT JOINed, so their columns are NULL where nothing matches.
        val sql = """
            
            WITH
            latest_botd AS (SELECT * FROM birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1),
            latest_lifelist AS (
            SELECT speciesCode, MAX(obsDt) AS obsDt 
    FROM lifelist
    WHERE username = ':username'
    GROUP BY speciesCode
            ), 
            offline_base AS ($OFFLINE_BASE),
            offline_birds AS ($OFFLINE_BIRDS),
            offline_fallback AS ($OFFLINE_FALLBACK),
            offline_global_birds AS ($OFFLINE_GLOBAL_BIRDS)
        
            SELECT * FROM (
    SELECT * FROM offline_birds
    UNION ALL
    SELECT * FROM offline_fallback
    UNION ALL
    SELECT * FROM offline_global_birds
) ORDER BY category_order ASC, $sortBy
            """

        // This clause is spliced in before the :query replacements run, so its :query1 and :query2
        // are filled by the same later calls.
        val replacements = if (includeScientificNames) {
            " OR (lowerScientificName LIKE ':query1' OR lowerScientificName LIKE ':query2') "
        } else {
            ""
        }

        // The order matters. #SCIENTIFIC_NAME# is inserted before :query1 and :query2 are
        // substituted, and :packIds is filled inside SQL_INCLUDE_PACKS before that fragment goes
        // in. Both markers match only with their surrounding single spaces. A null username
        // becomes an empty string, so latest_lifelist matches username ''.
        val processedSql = sql.replace(" #SCIENTIFIC_NAME# ", replacements)
            .replace(":locale", commonNameLanguage)
            .replace(":query1", query1)
            .replace(":query2", query2)
            .replace(":query3", query3)
            .replace(":username", options.username?.let { it.escape() } ?: "")
            .replace(INCLUDE_PACKS_PLACEHOLDER,
                if (packIds != null && packIds.isNotEmpty()) SQL_INCLUDE_PACKS.replace(PACK_IDS_PLACEHOLDER, packIds) else "")

        Timber.v("searchOfflineBirds(): sql = $processedSql")
        return processedSql
    }

    private companion object {
        const val INCLUDE_PACKS_PLACEHOLDER = " #INCLUDE_PACKS# "
        const val PACK_IDS_PLACEHOLDER = ":packIds"
        /**
         * b is the speciesPack alias in both OFFLINE_BASE and OFFLINE_GLOBAL_BIRDS. In the base
         * query this clause limits matches to the chosen packs. Inside the global query's NOT
         * EXISTS it excludes only species in those packs, and when it is left out it excludes
         * species that belong to any pack.
         */
        const val SQL_INCLUDE_PACKS = " AND b.packId IN ($PACK_IDS_PLACEHOLDER) "

        // Species of the selected packs that match the query
        const val OFFLINE_BASE = """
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
      base.dateBotd
    FROM (
      SELECT DISTINCT
        b.speciesCode,
        a.groupId,
        a.scientificName,
        c.commonName,
        a.taxonOrder,
        d.name AS groupName,
        LOWER(c.commonNameAscii) AS commonNameAscii,
        LOWER(a.scientificName) AS lowerScientificName,
        botd.dateDisplayed AS dateBotd
      FROM taxon a
      JOIN taxonCode e ON e.speciesCode = a.speciesCode
      JOIN speciesPack b ON a.speciesCode = b.speciesCode
      JOIN localizedTaxon c ON c.speciesCode = b.speciesCode AND c.locale = ':locale'
      JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
      JOIN species_manifest sm ON sm.species_code = a.speciesCode
      LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
      WHERE (
        LOWER(c.commonNameAscii) LIKE ':query1' OR
        LOWER(c.commonNameAscii) LIKE ':query2' OR
        LOWER(c.commonNameAscii) LIKE ':query3' OR 
        e.code LIKE UPPER(':query1') OR 
        e.code LIKE UPPER(':query2')
         #SCIENTIFIC_NAME#  
      )
      AND a.category = 'species' 
       #INCLUDE_PACKS# 
    ) AS base
    LEFT JOIN latest_lifelist g ON g.speciesCode = base.speciesCode
    """

        /**
         * Every offline_base row is labelled 'offline_birds' with category_order 1. The fallback
         * row uses the same label and order, so it takes the same slot when there are no pack
         * matches.
         */
        const val OFFLINE_BIRDS = """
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
        'offline_birds' AS category,
        1 AS category_order
    FROM offline_base
    """

        // Placeholder row returned when no pack species match
        const val OFFLINE_FALLBACK = """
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
        'offline_birds' AS category,
        1 AS category_order
    WHERE NOT EXISTS (SELECT 1 FROM offline_base)
    """

        // Matching species that are not in the selected packs
        const val OFFLINE_GLOBAL_BIRDS = """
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
        'offline_global_birds' AS category,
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
      JOIN taxonCode e ON e.speciesCode = a.speciesCode
      JOIN localizedTaxon c ON a.speciesCode = c.speciesCode AND c.locale = ':locale'
      JOIN groupName d ON d.groupId = a.groupId AND d.locale = ':locale'
      JOIN species_manifest sm ON sm.species_code = a.speciesCode
      LEFT JOIN latest_botd botd ON a.speciesCode = botd.speciesCode
      WHERE (
        LOWER(c.commonNameAscii) LIKE ':query1' OR
        LOWER(c.commonNameAscii) LIKE ':query2' OR
        LOWER(c.commonNameAscii) LIKE ':query3' OR 
        e.code LIKE UPPER(':query1') OR 
        e.code LIKE UPPER(':query2')
         #SCIENTIFIC_NAME#  
      )
      AND NOT EXISTS (
        SELECT 1 FROM speciesPack b
        WHERE b.speciesCode = a.speciesCode  #INCLUDE_PACKS# 
      )
      AND a.category = 'species' 
    ) AS base
    LEFT JOIN latest_lifelist g ON g.speciesCode = base.speciesCode
    """
    }
}
