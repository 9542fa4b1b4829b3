/*
 * Builds the SQLite text for searching a user's lifelist, keeping only rows for that username with
 * a non-null observation date. The query joins taxa with their localized names and group names,
 * and tags the species of the most recent bird-of-the-day entry. A flag chooses the base query,
 * another can widen the name match, and the saved sort preference sets the order. The named
 * placeholders are then replaced by quote-escaped literal values.
 */
package com.labs.merlinbirdid.repository;

import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.app.lifelist.LifelistSortOption;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class SearchLifelistSqlHelper extends SearchSqlHelper {

    /**
     * The WHERE clause ends with two open parentheses around the name match, so OR clauses can be
     * appended inside the outer group before it is closed. The bird-of-the-day subquery keeps only
     * the latest entry, so dateBotd is null for every other species.
     */
    private static final String SQL_SEARCH_LIFELIST = "SELECT DISTINCT(a.speciesCode), a.groupId, a.scientificName, c.commonName, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as lowerScientificName, a.taxonOrder, d.name as groupName, g.obsDt, g.locationName, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon c, groupName d, lifelist g LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = c.speciesCode AND c.speciesCode = g.speciesCode AND g.username = ':username' AND g.obsDt IS NOT NULL AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') ";
    /**
     * Adds taxon codes as a match source, comparing them upper-cased against only the first two
     * query values.
     */
    private static final String SQL_SEARCH_LIFELIST_INCLUDE_TAXON_CODES = "SELECT DISTINCT(a.speciesCode), a.groupId, a.scientificName, c.commonName, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as lowerScientificName, a.taxonOrder, d.name as groupName, g.obsDt, g.locationName, botd.dateDisplayed as dateBotd FROM taxon a, localizedTaxon c, groupName d, lifelist g, taxonCode e LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode WHERE a.speciesCode = c.speciesCode AND c.speciesCode = g.speciesCode AND g.username = ':username' AND g.obsDt IS NOT NULL AND e.speciesCode = g.speciesCode AND c.locale = ':locale' AND d.locale = ':locale' AND d.groupId = a.groupId AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE ':query2' OR commonNameAscii LIKE ':query3') OR (e.code LIKE UPPER(':query1') OR e.code LIKE UPPER(':query2')) ";
    private static final String SQL_SORT_BY_NEWEST_FIRST = " ORDER BY g.obsDt DESC, a.taxonOrder ASC ";
    private static final String SQL_SORT_BY_OLDEST_FIRST = " ORDER BY g.obsDt ASC, a.taxonOrder ASC ";
    private static final String SQL_BIRD_OF_THE_DAY_JOIN = "LEFT OUTER JOIN (SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd ON a.speciesCode = botd.speciesCode ";

    public SearchLifelistSqlHelper(SearchOptions options) {
        super(options);
    }

    @Override
    protected void prepareSql() {
        prepareSearchLifelistQuery();
    }

    private void prepareSearchLifelistQuery() {
        StringBuilder sb = new StringBuilder(mIncludeTaxonCodes ? SQL_SEARCH_LIFELIST_INCLUDE_TAXON_CODES : SQL_SEARCH_LIFELIST);

        if (mIncludeScientificNames) {
            // Only the first two query values are checked against the lower-cased scientific name.
            sb.append(" OR (lowerScientificName LIKE ':query1' OR lowerScientificName LIKE ':query2') ");
        }

        // Always gets added, closing the search condition group
        sb.append(")");

        // Add our sorting
        LifelistSortOption sortOption = SharedPreferenceHelper.getLifelistSortOption();
        // Newest and oldest first sort by observation date and break ties by taxonomic order; any
        // other option groups rows by group id first.
        switch (sortOption) {
            case NEWEST_FIRST:
                sb.append(SQL_SORT_BY_NEWEST_FIRST);
                break;
            case OLDEST_FIRST:
                sb.append(SQL_SORT_BY_OLDEST_FIRST);
                break;
            default:
                sb.append(" ORDER BY a.groupId ASC, a.taxonOrder ASC ");
                break;
        }

        // The locale is substituted without quote escaping, unlike the query values and username
        // below.
        mSearchSql    = StringUtils.replace(sb.toString(), ":locale", LanguageManager.getCommonNameLocaleString(BaseApplication.context));
        mSearchSql    = StringUtils.replace(mSearchSql, ":query1", escapeSqlLiteral(mQuery1));
        mSearchSql    = StringUtils.replace(mSearchSql, ":query2", escapeSqlLiteral(mQuery2));
        mSearchSql    = StringUtils.replace(mSearchSql, ":query3", escapeSqlLiteral(mQuery3));

        String username = mSearchOptions.username;
        mSearchSql = StringUtils.replace(mSearchSql, ":username", escapeSqlLiteral(username));

        Timber.d("prepareSearchLifelistQuery(): mSearchSql = %s", mSearchSql);
    }

    /**
     * Doubles each single quote so the value stays inside its quoted literal, e.g. O'Brien becomes
     * O''Brien; a null value returns null.
     */
    private static String escapeSqlLiteral(String value) {
        return StringUtils.replace(value, "'", "''");
    }
}
