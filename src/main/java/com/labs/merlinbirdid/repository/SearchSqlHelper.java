/*
 * Builds the raw SQLite text for a bird species search from a SearchOptions object. The
 * constructor normalises the typed query into three LIKE patterns and decides whether four-letter
 * taxon codes and scientific names also count as matches. It then calls prepareSql, which either
 * searches installed species packs or searches species with sightings frequencies at a location.
 * That step picks one of six SELECT templates, closes its match group, adds filters, grouping and
 * sorting, and replaces the :placeholders by plain text substitution. The finished text is kept in
 * mSearchSql, and the three getters wrap it directly or as a subquery.
 */
package com.labs.merlinbirdid.repository;

import android.database.DatabaseUtils;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.util.BaseApplication;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

class SearchSqlHelper {

    /**
     * The template ends inside an open "AND ((" group; callers may append SQL_INCLUDE_SCI_NAME and
     * must then append ")". The LIKE patterns match a name that starts with the query (query1), a
     * later word after a space (query2), or text after a hyphen (query3).
     */
    private static final String SQL_SEARCH_INSTALLED_BIRDS =
            "SELECT DISTINCT(b.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a" +
            ".taxonOrder, g.obsDt, d.name as groupName, LOWER(c.commonNameAscii) as " +
            "commonNameAscii, LOWER(a.scientificName) as lowerScientificName " +
            "FROM taxon a, speciesPack b, localizedTaxon c, groupName d " +
            "LEFT OUTER JOIN lifelist as g ON g.speciesCode = b.speciesCode AND g.username = ':username' " +
            "WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode " +
            "AND c.locale = ':locale' " +
            "AND d.locale = ':locale' " +
            "AND d.groupId = a.groupId " +
            "AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE '" +
            ":query2' OR commonNameAscii LIKE '" +
            ":query3') ";

    /**
     * Adds the taxonCode table e, so a four-letter query can also match a species code in upper
     * case. Only the query1 and query2 patterns are tried against codes.
     */
    private static final String SQL_SEARCH_INSTALLED_BIRDS_INCLUDE_TAXON_CODES =
            "SELECT DISTINCT(b.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a" +
            ".taxonOrder, LOWER(a.scientificName) as lowerScientificName, d.name as groupName, LOWER(c" +
            ".commonNameAscii) as commonNameAscii, " +
            "g.obsDt FROM taxon a, speciesPack b, localizedTaxon c, groupName d, taxonCode e " +
            "LEFT OUTER JOIN lifelist as g ON g.speciesCode = b.speciesCode AND g.username = ':username' " +
            "WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND e.speciesCode = b.speciesCode " +
            "AND c.locale = ':locale' " +
            "AND d.locale = ':locale' " +
            "AND d.groupId = a.groupId " +
            "AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE '" +
            ":query2' "
            + "OR commonNameAscii LIKE ':query3') " +
            "OR (e.code LIKE UPPER(':query1') OR e.code LIKE UPPER('" +
            ":query2')) ";

    /**
     * Joins the frequency table, keeping only rows for one location and one week with a positive
     * frequency. :week sits outside quotes because it is replaced by an integer.
     */
    private static final String SQL_SEARCH_LIKELY_BIRDS_ON_DATE =
            "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a" +
            ".taxonOrder, b.frequencyValue AS frequencyValue, d.name as groupName, g.obsDt, LOWER(c.commonNameAscii) as " +
            "commonNameAscii, LOWER(a.scientificName) as lowerScientificName FROM taxon a, " +
            "frequency b, localizedTaxon c, groupName d " +
            "LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' " +
            "WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode " +
            "AND c.locale = ':locale' " +
            "AND d.locale = ':locale' " +
            "AND d.groupId = a.groupId " +
            "AND b.frequencyValue > 0.0 AND b.locationName = ':location' " +
            "AND b.week = :week " +
            "AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE '" +
            ":query2' OR commonNameAscii LIKE '" +
            ":query3') ";

    /**
     * Same as the on-date search, with the extra taxonCode join and code match used for
     * four-letter queries.
     */
    private static final String SQL_SEARCH_LIKELY_BIRDS_ON_DATE_INCLUDE_TAXON_CODES =
            "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a" +
            ".taxonOrder, b.frequencyValue AS frequencyValue, d.name as groupName, g.obsDt, LOWER(c.commonNameAscii) as " +
            "commonNameAscii, LOWER(a.scientificName) as lowerScientificName FROM taxon a, " +
            "frequency b, localizedTaxon c, groupName d, taxonCode e " +
            "LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' " +
            "WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode AND e.speciesCode = b.speciesCode " +
            "AND c.locale = ':locale' " +
            "AND d.locale = ':locale' " +
            "AND d.groupId = a.groupId " +
            "AND b.frequencyValue > 0.0 AND b.locationName = ':location' " +
            "AND b.week = :week " +
            "AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE '" +
            ":query2' "
            + "OR commonNameAscii LIKE ':query3') " +
            "OR (e.code LIKE UPPER(':query1') OR e.code LIKE UPPER('" +
            ":query2')) ";

    /**
     * Has no week condition; AVG over every week's row only collapses to one row per species
     * because prepareSearchLikelyBirds appends SQL_GROUP_BY_SPECIES_CODE for this case.
     */
    private static final String SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND =
            "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a" +
            ".taxonOrder, g.obsDt, LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as " +
            "lowerScientificName, AVG(b.frequencyValue) AS frequencyValue, d.name as groupName " +
            "FROM taxon a, frequency b, localizedTaxon c, groupName d " +
            "LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' " +
            "WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode " +
            "AND c.locale = ':locale' " +
            "AND d.locale = ':locale' " +
            "AND d.groupId = a.groupId " +
            "AND b.frequencyValue > 0.0 AND b.locationName = ':location' " +
            "AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE '" +
            ":query2' OR commonNameAscii LIKE '" +
            ":query3') ";

    /**
     * Year-round variant with taxon code matching; it also depends on the GROUP BY appended later
     * for its AVG.
     */
    private static final String SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND_INCLUDE_TAXON_CODES =
            "SELECT DISTINCT(a.speciesCode) as speciesCode, a.groupId, a.scientificName, c.commonName, a" +
            ".taxonOrder, AVG(b.frequencyValue) AS frequencyValue, " +
            "LOWER(c.commonNameAscii) as commonNameAscii, LOWER(a.scientificName) as " +
            "lowerScientificName, d.name as groupName, g.obsDt FROM taxon a, " +
            "frequency b, localizedTaxon c, groupName d, taxonCode e " +
            "LEFT OUTER JOIN lifelist as g ON g.speciesCode = a.speciesCode AND g.username = ':username' " +
            "WHERE a.speciesCode = b.speciesCode AND c.speciesCode = b.speciesCode " +
            "AND e.speciesCode = b.speciesCode " +
            "AND c.locale = ':locale' " +
            "AND d.locale = ':locale' " +
            "AND d.groupId = a.groupId " +
            "AND b.frequencyValue > 0.0 AND b.locationName = ':location' " +
            "AND ((commonNameAscii LIKE ':query1' OR commonNameAscii LIKE '" +
            ":query2' "
            + "OR commonNameAscii LIKE ':query3') " +
            "OR (e.code LIKE UPPER(':query1') OR e.code LIKE UPPER('" +
            ":query2')) ";

    /**
     * The lifelist join is a LEFT OUTER JOIN, so obsDt is NULL for species this user has not
     * recorded. Testing for NULL keeps only unseen species.
     */
    private static final String CONDITION_HIDE_LIFELIST = " AND g.obsDt IS NULL ";

    /**
     * Sorts by group first, then by taxonomic order within each group.
     */
    protected static final String SQL_SORT_TAXON = " ORDER BY a.groupId ASC, a.taxonOrder ASC ";

    /**
     * frequencyValue refers to the column alias in the SELECT list, which is either the raw value
     * or the yearly average.
     */
    private static final String SQL_SORT_TAXON_AND_FREQUENCY = " ORDER BY a.groupId ASC, frequencyValue DESC ";

    private static final String SQL_SORT_BY_COMMON_NAME = " ORDER BY c.commonName ASC ";

    private static final String SQL_SORT_BY_FREQUENCY = " ORDER BY frequencyValue DESC ";

    /**
     * Appended inside the open match group, so a scientific-name match is ORed with the
     * common-name and code matches rather than ANDed with the filters.
     */
    protected static final String SQL_INCLUDE_SCI_NAME = " OR (lowerScientificName LIKE '" +
                                                         ":query1' OR lowerScientificName LIKE '" +
                                                         ":query2') ";

    private static final String SQL_GROUP_BY_SPECIES_CODE = " GROUP BY a.speciesCode ";

    /**
     * In the installed-birds templates, b is the speciesPack table, so this restricts results to
     * one pack.
     */
    private static final String SQL_BY_PACK_ID = " AND b.packId = ':packId' ";

    /**
     * Holds the finished SQL once prepareSql has run; all three getters read it.
     */
    protected String mSearchSql;

    protected SearchOptions mSearchOptions;

    protected String mQuery1;

    protected String mQuery2;

    protected String mQuery3;

    /**
     * True only when the normalised query is exactly four characters long and contains no hyphen.
     */
    protected boolean mIncludeTaxonCodes;

    protected boolean mIncludeScientificNames;

    public SearchSqlHelper(SearchOptions searchOptions) {
        mSearchOptions = searchOptions;
        // Accents are stripped and the text lowercased to match LOWER(commonNameAscii) in the
        // templates.
        String query = StringUtils.lowerCase(StringUtils.stripAccents(searchOptions.query));
        // A hyphen in the query turns off both scientific-name and taxon-code matching.
        boolean searchFilterHasNoForbiddenCharacters = StringUtils.containsNone(query, "-");
        mIncludeScientificNames =
                mSearchOptions.includeScientificNames && searchFilterHasNoForbiddenCharacters;
        mIncludeTaxonCodes = StringUtils.length(query) == 4 && searchFilterHasNoForbiddenCharacters;

        // Hyphens become spaces, and the characters # $ % ( ) " / are removed. Single quotes are
        // then escaped, so "o'neil" becomes o''neil.
        String escapedQuery = escape(StringUtils.removeAll(StringUtils.replace(query, "-", " "),
                                                           "[#$%()\\\"/]"));
        Timber.d("SearchSqlHelper(): search term after escaping = %s", escapedQuery);
        // Each space becomes a % wildcard, so "red-tailed hawk" becomes "red%tailed%hawk" and
        // matches those words with anything between them.
        escapedQuery = StringUtils.replace(escapedQuery, " ", "%");

        // For the query "red-tailed", the patterns are "red%tailed%", "% red%tailed%" and
        // "%-red%tailed%".
        mQuery1 = escapedQuery + "%";
        mQuery2 = "% " + escapedQuery + "%";
        mQuery3 = "%-" + escapedQuery + "%";
        // The SQL is built once here, so the getters can be called straight after construction.
        prepareSql();
    }

    /**
     * With no filter at all, the installed-pack search is used.
     */
    protected void prepareSql() {
        // Filter option 20 searches the installed species packs
        if (mSearchOptions.exploreBirdsFilter == null ||
            mSearchOptions.exploreBirdsFilter.getFilterOption() == ExploreBirdsFilter.FILTER_OPTION_PACKS) {
            prepareSearchInstalledBirds();
        } else {
            prepareSearchLikelyBirds();
        }
    }

    private void prepareSearchLikelyBirds() {
        StringBuilder sqlBuilder = new StringBuilder();
        // Long.MIN_VALUE in the filter's date means no specific date, which selects the year-round
        // averaged templates.
        boolean includeSpecificDate = (mSearchOptions.exploreBirdsFilter.getDate() != Long.MIN_VALUE);

        if (includeSpecificDate) {
            if (mIncludeTaxonCodes) {
                sqlBuilder.append(SQL_SEARCH_LIKELY_BIRDS_ON_DATE_INCLUDE_TAXON_CODES);
            } else {
                sqlBuilder.append(SQL_SEARCH_LIKELY_BIRDS_ON_DATE);
            }
        } else {
            if (mIncludeTaxonCodes) {
                sqlBuilder.append(SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND_INCLUDE_TAXON_CODES);
            } else {
                sqlBuilder.append(SQL_SEARCH_LIKELY_BIRDS_YEAR_ROUND);
            }
        }
        if (mIncludeScientificNames) {
            sqlBuilder.append(SQL_INCLUDE_SCI_NAME);
        }
        // Closes the "((" match group opened in the template; without it the statement does not
        // parse.
        sqlBuilder.append(")");
        // Added after the group is closed, so it applies to every match rather than being ORed
        // into one branch.
        if (mSearchOptions.exploreBirdsFilter.isHideLifelist()) {
            sqlBuilder.append(CONDITION_HIDE_LIFELIST);
        }
        // Year-round frequencies are averaged per species
        if (!includeSpecificDate) {
            // Must come after all WHERE conditions and before ORDER BY.
            sqlBuilder.append(SQL_GROUP_BY_SPECIES_CODE);
        }

        // Any sort option other than the three listed orders by frequency, highest first.
        switch (mSearchOptions.exploreBirdsFilter.getSortOption()) {
            case ExploreBirdsFilter.SORT_BY_FAMILY:
                sqlBuilder.append(SQL_SORT_TAXON);
                break;
            case ExploreBirdsFilter.SORT_BY_NAME:
                sqlBuilder.append(SQL_SORT_BY_COMMON_NAME);
                break;
            case ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST:
                sqlBuilder.append(SQL_SORT_TAXON_AND_FREQUENCY);
                break;
            default:
                sqlBuilder.append(SQL_SORT_BY_FREQUENCY);
                break;
        }

        mSearchSql = sqlBuilder.toString();
        // The query patterns were escaped in the constructor, so they are inserted as they stand
        // here.
        mSearchSql = StringUtils.replace(mSearchSql, ":locale", LanguageManager.getCommonNameLocaleString(BaseApplication
                .context));
        mSearchSql = StringUtils.replace(mSearchSql, ":query1", mQuery1);
        mSearchSql = StringUtils.replace(mSearchSql, ":query2", mQuery2);
        mSearchSql = StringUtils.replace(mSearchSql, ":query3", mQuery3);
        // Location and username are escaped so any single quote stays inside the quoted
        // placeholders in the template.
        final String location = escape(mSearchOptions.exploreBirdsFilter.getLocation());
        final String username = escape(mSearchOptions.username);

        mSearchSql = StringUtils.replace(mSearchSql, ":location", location);
        mSearchSql = StringUtils.replace(mSearchSql, ":username", username);

        // Only the on-date templates contain :week. Long.MAX_VALUE in the filter's date stands for
        // the current date.
        if (includeSpecificDate) {
            final Date date =
                    mSearchOptions.exploreBirdsFilter.getDate() == Long.MAX_VALUE ? new Date() : new Date(mSearchOptions
                            .exploreBirdsFilter.getDate());
            // The date is converted to the week index held in the frequency table's week column.
            int week = FrequencyRepository.getQuarterMonthOfTheWeek(date);
            mSearchSql = StringUtils.replace(mSearchSql, ":week", String.valueOf(week));
        }
        Timber.d("prepareSearchLikelyBirds(): mSearchSql = %s", mSearchSql);
    }

    /**
     * Installed-pack results are always sorted taxonomically, whatever sort option the filter
     * holds.
     */
    private void prepareSearchInstalledBirds() {
        StringBuilder sqlBuilder = new StringBuilder();

        if (mIncludeTaxonCodes) {
            sqlBuilder.append(SQL_SEARCH_INSTALLED_BIRDS_INCLUDE_TAXON_CODES);
        } else {
            sqlBuilder.append(SQL_SEARCH_INSTALLED_BIRDS);
        }
        if (mIncludeScientificNames) {
            sqlBuilder.append(SQL_INCLUDE_SCI_NAME);
        }
        sqlBuilder.append(")");
        // The filter may be null on this path, so it is checked before use.
        if (mSearchOptions.exploreBirdsFilter != null && mSearchOptions.exploreBirdsFilter.isHideLifelist()) {
            sqlBuilder.append(CONDITION_HIDE_LIFELIST);
        }

        String packId = (mSearchOptions.exploreBirdsFilter == null ? null : mSearchOptions.exploreBirdsFilter.getPackId());

        // A blank or null pack id leaves results unrestricted across all installed packs.
        if (StringUtils.isNotBlank(packId)) {
            String sqlByPackId = StringUtils.replace(SQL_BY_PACK_ID, ":packId", escape(packId));
            sqlBuilder.append(sqlByPackId);
        }

        sqlBuilder.append(SQL_SORT_TAXON);

        mSearchSql = sqlBuilder.toString();
        mSearchSql = StringUtils.replace(mSearchSql, ":locale", LanguageManager.getCommonNameLocaleString(BaseApplication
                .context));
        mSearchSql = StringUtils.replace(mSearchSql, ":query1", mQuery1);
        mSearchSql = StringUtils.replace(mSearchSql, ":query2", mQuery2);
        mSearchSql = StringUtils.replace(mSearchSql, ":query3", mQuery3);
        // The pack clause was already filled in before being appended, so normally no :packId
        // remains to replace here.
        mSearchSql = StringUtils.replace(mSearchSql, ":packId", packId);
        final String username = escape(mSearchOptions.username);

        mSearchSql = StringUtils.replace(mSearchSql, ":username", username);
        Timber.d("prepareSearchInstalledBirds(): mSearchSql = %s", mSearchSql);
    }

    /**
     * All values are inlined into the text, so the query carries no bind arguments.
     */
    public SupportSQLiteQuery getQuery() {
        return new SimpleSQLiteQuery(mSearchSql);
    }

    /**
     * Returns one groupId per result row, so the same group can appear many times.
     */
    public SupportSQLiteQuery getGroupIdsQuery() {
        return new SimpleSQLiteQuery("SELECT groupId FROM (" + mSearchSql + ")");
    }

    /**
     * Returns the first character of each result's common name, in the search's sort order.
     */
    public SupportSQLiteQuery getFirstLettersQuery() {
        return new SimpleSQLiteQuery("SELECT SUBSTR(commonName, 1, 1) FROM (" + mSearchSql + ")");
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the value in single quotes and doubles any quotes inside
     * it. The outer pair is stripped so the value fits inside the template's own quotes: o'neil
     * becomes 'o''neil' and then o''neil.
     */
    protected String escape(String s) {
        return StringUtils.removeEnd(StringUtils.removeStart(DatabaseUtils.sqlEscapeString(s), "'"), "'");
    }
}
