/*
 * Answers Explore Birds queries by joining the interface's base statements with fragments for
 * conditions, grouping, ordering and limits, then rewriting the named parameters as positional
 * ones. Each public method passes its text and name/value pairs to one of five helpers. birds
 * returns a pageable list, birdList a limited list and count a total. groupIds and firstLetters
 * each take one column from the rows of a list statement. Every helper builds its RoomSQLiteQuery
 * through query, which uses valueOf to find each name's value, and readBirds maps cursor columns
 * onto BirdData by name.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.labs.merlinbirdid.persistence.room.converter.DateConverter;
import com.labs.merlinbirdid.persistence.room.model.BirdData;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Explore Birds queries. Each query is one of the interface's base statements followed by its
 * condition, grouping and ordering fragments. The named parameters are bound in the order they
 * appear in the statement, and :packIds expands to one parameter per pack.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ExploreBirdsDao_Impl implements ExploreBirdsDao {
  // A frequency value of 100 marks a location and week without enough checklists.
  private static final String CONDITION_INSUFFICIENT_FREQUENCY_DATA = " AND b.frequencyValue = 100.0 ";

  // Tables a likely-birds data source watches: a write to any of them invalidates the open list,
  // and the pager then reloads it. A table added to those statements must also be added here, or
  // the list will not refresh when that table changes.
  private static final String[] LIKELY_TABLES = {"taxon", "frequency", "localizedTaxon", "groupName", "lifelist", "birdOfTheDayHistory"};

  // Serves the installed and pack lists the same way; it watches speciesPack where LIKELY_TABLES
  // watches frequency.
  private static final String[] INSTALLED_TABLES = {"taxon", "speciesPack", "localizedTaxon", "groupName", "lifelist", "birdOfTheDayHistory"};

  // Matches a colon followed by letters, digits or underscores. Any such text in a statement, even
  // inside a string literal, is treated as a parameter and must have a value.
  private static final Pattern NAMED_PARAMETER = Pattern.compile(":(\\w+)");

  private final RoomDatabase __db;

  // Turns the obsDt timestamp column into the model's date inside readBirds.
  private final DateConverter __dateConverter = new DateConverter();

  public ExploreBirdsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Single<List<BirdData>> getLifeListSuggestions(final String location, final int week, final String locale, final String username, final int limit) {
    // LIMIT :limit is appended last, so the limit is the last parameter bound, as a long.
    return birdList(SQL_LIFE_LIST_SUGGESTIONS + CONDITION_HIDE_LIFELIST + ORDER_BY_FREQUENCY + "LIMIT :limit", "location", location, "week", week, "locale", locale, "username", username, "limit", limit);
  }

  @Override
  public Single<Integer> getLifeListSuggestionsTotalCount(final String location, final int week, final String locale, final String username) {
    // Wrapping the filtered list statement as a subquery counts exactly the rows it returns. No
    // ordering or limit is applied, so the total can be larger than the suggestions list.
    return count("SELECT COUNT(speciesCode) FROM (" + SQL_LIFE_LIST_SUGGESTIONS + CONDITION_HIDE_LIFELIST + ")", "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByFrequencyOnDate(final String location, final int week, final String locale, final String username) {
    // Week-specific list: no grouping fragment is added, so rows come straight from the base
    // statement.
    return birds(SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_ON_DATE + ORDER_BY_FREQUENCY, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsOnDate(final String location, final int week, final String locale, final String username) {
    return count(SQL_COUNT_LIKELY_BIRDS_ON_DATE, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsYearRound(final String location, final String locale, final String username) {
    return count(SQL_COUNT_LIKELY_BIRDS_YEAR_ROUND, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByFrequencyOnDateHideLifelist(final String location, final int week, final String locale, final String username) {
    // Fragments go condition, then grouping, then ordering, which keeps WHERE before GROUP BY
    // before ORDER BY; every method here uses this order.
    return birds(SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_ON_DATE + CONDITION_HIDE_LIFELIST + ORDER_BY_FREQUENCY, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByFrequencyYearRound(final String location, final String locale, final String username) {
    // Year-round lists add the grouping fragment after any condition, so the life-list filter
    // applies to rows before they are grouped.
    return birds(SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND + GROUP_BY_SPECIES_CODE + ORDER_BY_FREQUENCY, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByFrequencyYearRoundHideLifelist(final String location, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND + CONDITION_HIDE_LIFELIST + GROUP_BY_SPECIES_CODE + ORDER_BY_FREQUENCY, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsOnDateHideLifeList(final String location, final int week, final String locale, final String username) {
    return count(SQL_COUNT_LIKELY_BIRDS_ON_DATE + CONDITION_HIDE_LIFELIST, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsYearRoundHideLifeList(final String location, final String locale, final String username) {
    // Uses its own year-round count statement instead of appending CONDITION_HIDE_LIFELIST to the
    // plain one, unlike the on-date count above.
    return count(SQL_COUNT_LIKELY_BIRDS_YEAR_ROUND_HIDE_LIFELIST, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByNameOnDate(final String location, final int week, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_BY_NAME_ON_DATE + ORDER_BY_SORT_NAME, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByNameOnDateHideLifeList(final String location, final int week, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_BY_NAME_ON_DATE + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_NAME, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByNameYearRound(final String location, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_BY_NAME_YEAR_ROUND + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_NAME, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByNameYearRoundHideLifeList(final String location, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_BY_NAME_YEAR_ROUND + CONDITION_HIDE_LIFELIST + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_NAME, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonAndFrequencyOnDate(final String location, final int week, final String locale, final String username) {
    // Paged list whose group ids getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDate reads from
    // the same text.
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_ON_DATE + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonAndFrequencyOnDateHideLifelist(final String location, final int week, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_ON_DATE + CONDITION_HIDE_LIFELIST + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonAndFrequencyYearRound(final String location, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_YEAR_ROUND + GROUP_BY_SPECIES_CODE + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonAndFrequencyYearRoundHideLifeList(final String location, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_YEAR_ROUND + CONDITION_HIDE_LIFELIST + GROUP_BY_SPECIES_CODE + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonOnDate(final String location, final int week, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_ON_DATE + ORDER_BY_SORT_TAXON, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonOnDateHideLifelist(final String location, final int week, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_ON_DATE + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_TAXON, LIKELY_TABLES, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonYearRound(final String location, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_YEAR_ROUND + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_TAXON, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getLikelyBirdsSortByTaxonYearRoundHideLifelist(final String location, final String locale, final String username) {
    return birds(SQL_LIKELY_BIRDS_SORT_TAXON_YEAR_ROUND + CONDITION_HIDE_LIFELIST + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_TAXON, LIKELY_TABLES, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRoundHideLifeList(final String location, final String locale, final String username) {
    // Uses exactly the text of the matching list method, so the ids come out in that list's row
    // order; a change to one must be copied to the other.
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_YEAR_ROUND + CONDITION_HIDE_LIFELIST + GROUP_BY_SPECIES_CODE + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonAndFrequencyYearRound(final String location, final String locale, final String username) {
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_YEAR_ROUND + GROUP_BY_SPECIES_CODE + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDateHideLifeList(final String location, final int week, final String locale, final String username) {
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_ON_DATE + CONDITION_HIDE_LIFELIST + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonAndFrequencyOnDate(final String location, final int week, final String locale, final String username) {
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_AND_FREQUENCY_ON_DATE + ORDER_BY_GROUP_ID_FREQUENCY_VALUE, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonOnDateHideLifeList(final String location, final int week, final String locale, final String username) {
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_ON_DATE + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_TAXON, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonOnDate(final String location, final int week, final String locale, final String username) {
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_ON_DATE + ORDER_BY_SORT_TAXON, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonYearRoundHideLifeList(final String location, final String locale, final String username) {
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_YEAR_ROUND + CONDITION_HIDE_LIFELIST + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_TAXON, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsLikelyBirdsSortByTaxonYearRound(final String location, final String locale, final String username) {
    return groupIds(SQL_LIKELY_BIRDS_SORT_TAXON_YEAR_ROUND + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_TAXON, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterLikelyBirdsSortByNameOnDateHideLifeList(final String location, final int week, final String locale, final String username) {
    // Built from the same text as getLikelyBirdsSortByNameOnDateHideLifeList, so the letters line
    // up with that list's rows.
    return firstLetters(SQL_LIKELY_BIRDS_SORT_BY_NAME_ON_DATE + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_NAME, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterLikelyBirdsSortByNameOnDate(final String location, final int week, final String locale, final String username) {
    return firstLetters(SQL_LIKELY_BIRDS_SORT_BY_NAME_ON_DATE + ORDER_BY_SORT_NAME, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterLikelyBirdsSortByNameYearRoundHideLifeList(final String location, final String locale, final String username) {
    return firstLetters(SQL_LIKELY_BIRDS_SORT_BY_NAME_YEAR_ROUND + CONDITION_HIDE_LIFELIST + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_NAME, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterLikelyBirdsSortByNameYearRound(final String location, final String locale, final String username) {
    return firstLetters(SQL_LIKELY_BIRDS_SORT_BY_NAME_YEAR_ROUND + GROUP_BY_SPECIES_CODE + ORDER_BY_SORT_NAME, "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsSortByFrequencyOnDateWithInsufficientFrequencyDataHideLifeList(final String location, final int week, final String locale, final String username) {
    // The insufficient-data condition begins with AND, so it extends the base statement's WHERE
    // clause; only grouping or ordering may follow it.
    return count(SQL_COUNT_LIKELY_BIRDS_ON_DATE + CONDITION_HIDE_LIFELIST + CONDITION_INSUFFICIENT_FREQUENCY_DATA, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsSortByFrequencyOnDateWithInsufficientFrequencyData(final String location, final int week, final String locale, final String username) {
    return count(SQL_COUNT_LIKELY_BIRDS_ON_DATE + CONDITION_INSUFFICIENT_FREQUENCY_DATA, "location", location, "week", week, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsSortByFrequencyYearRoundWithInsufficientFrequencyDataHideLifeList(final String location, final String locale, final String username) {
    // The condition filters rows before grouping, so a group is counted once if any of its rows
    // carries the marker value, and the wrapper counts those groups.
    return count("SELECT COUNT(speciesCode) FROM (" + SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND + CONDITION_HIDE_LIFELIST + CONDITION_INSUFFICIENT_FREQUENCY_DATA + GROUP_BY_SPECIES_CODE + ")", "location", location, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countLikelyBirdsSortByFrequencyYearRoundWithInsufficientFrequencyData(final String location, final String locale, final String username) {
    return count("SELECT COUNT(speciesCode) FROM (" + SQL_LIKELY_BIRDS_SORT_BY_FREQUENCY_YEAR_ROUND + CONDITION_INSUFFICIENT_FREQUENCY_DATA + GROUP_BY_SPECIES_CODE + ")", "location", location, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getInstalledBirdsSortByName(final String locale, final String username) {
    // Installed lists take no location or week and watch INSTALLED_TABLES.
    return birds(SQL_INSTALLED_BIRDS_SORT_NAME + ORDER_BY_SORT_NAME, INSTALLED_TABLES, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getInstalledBirdsSortByNameHideLifeList(final String locale, final String username) {
    return birds(SQL_INSTALLED_BIRDS_SORT_NAME + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_NAME, INSTALLED_TABLES, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getInstalledBirdsSortByTaxon(final String locale, final String username) {
    return birds(SQL_INSTALLED_BIRDS_SORT_TAXON + ORDER_BY_SORT_TAXON, INSTALLED_TABLES, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getInstalledBirdsSortByTaxonHideLifeList(final String locale, final String username) {
    return birds(SQL_INSTALLED_BIRDS_SORT_TAXON + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_TAXON, INSTALLED_TABLES, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countInstalledBirds(final String locale, final String username) {
    return count(SQL_COUNT_INSTALLED_BIRDS, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countInstalledBirdsHideLifeList(final String locale, final String username) {
    return count(SQL_COUNT_INSTALLED_BIRDS + CONDITION_HIDE_LIFELIST, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterInstalledBirdsSortByName(final String locale, final String username) {
    return firstLetters(SQL_INSTALLED_BIRDS_SORT_NAME + ORDER_BY_SORT_NAME, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterInstalledBirdsSortByNameHideLifeList(final String locale, final String username) {
    return firstLetters(SQL_INSTALLED_BIRDS_SORT_NAME + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_NAME, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsInstalledBirdsSortByTaxonHideLifeList(final String locale, final String username) {
    return groupIds(SQL_INSTALLED_BIRDS_SORT_TAXON + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_TAXON, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsInstalledBirdsSortByTaxon(final String locale, final String username) {
    return groupIds(SQL_INSTALLED_BIRDS_SORT_TAXON + ORDER_BY_SORT_TAXON, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getPackBirdsSortByNameHideLifeList(final List<String> packIds, final String locale, final String username) {
    // packIds is a List, so query expands :packIds into one placeholder per id; an empty list
    // leaves no placeholders at all.
    return birds(SQL_PACK_BIRDS_SORT_NAME + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_NAME, INSTALLED_TABLES, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getPackBirdsSortByName(final List<String> packIds, final String locale, final String username) {
    return birds(SQL_PACK_BIRDS_SORT_NAME + ORDER_BY_SORT_NAME, INSTALLED_TABLES, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getPackBirdsSortByTaxonHideLifeList(final List<String> packIds, final String locale, final String username) {
    return birds(SQL_PACK_BIRDS_SORT_TAXON + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_TAXON, INSTALLED_TABLES, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public DataSource.Factory<Integer, BirdData> getPackBirdsSortByTaxon(final List<String> packIds, final String locale, final String username) {
    return birds(SQL_PACK_BIRDS_SORT_TAXON + ORDER_BY_SORT_TAXON, INSTALLED_TABLES, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countPackBirdsHideLifeList(final List<String> packIds, final String locale, final String username) {
    return count(SQL_COUNT_PACK_BIRDS + CONDITION_HIDE_LIFELIST, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public Single<Integer> countPackBirds(final List<String> packIds, final String locale, final String username) {
    // Same pack expansion as the list methods, counted without any ordering.
    return count(SQL_COUNT_PACK_BIRDS, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterPackBirdsSortByName(final List<String> packIds, final String locale, final String username) {
    return firstLetters(SQL_PACK_BIRDS_SORT_NAME + ORDER_BY_SORT_NAME, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public Single<List<String>> getFirstLetterPackBirdsSortByNameHideLifeList(final List<String> packIds, final String locale, final String username) {
    return firstLetters(SQL_PACK_BIRDS_SORT_NAME + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_NAME, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsPackBirdsSortByTaxon(final List<String> packIds, final String locale, final String username) {
    // Reads the group ids in the same order that getPackBirdsSortByTaxon returns rows.
    return groupIds(SQL_PACK_BIRDS_SORT_TAXON + ORDER_BY_SORT_TAXON, "packIds", packIds, "locale", locale, "username", username);
  }

  @Override
  public Single<List<Integer>> getGroupIdsPackBirdsSortByTaxonHideLifeList(final List<String> packIds, final String locale, final String username) {
    return groupIds(SQL_PACK_BIRDS_SORT_TAXON + CONDITION_HIDE_LIFELIST + ORDER_BY_SORT_TAXON, "packIds", packIds, "locale", locale, "username", username);
  }

  /**
   * Turns each :name of the statement into a bound parameter, taking the values from the
   * name/value pairs given.
   */
  private static RoomSQLiteQuery query(final String sql, final Object... namesAndValues) {
    // Holds the values in the order their placeholders appear in the rewritten text, which is also
    // the binding order.
    final List<Object> _values = new ArrayList<Object>();
    // The appendReplacement overload used here takes a StringBuffer.
    final StringBuffer _sql = new StringBuffer();
    final Matcher _matcher = NAMED_PARAMETER.matcher(sql);
    // For "packId IN (:packIds) AND locale = :locale" with packIds [p1, p2] and locale "en", the
    // text becomes "packId IN (?,?) AND locale = ?" and the values are p1, p2, en. A name used
    // twice gets its own placeholders and values each time.
    while (_matcher.find()) {
      final Object _value = valueOf(_matcher.group(1), namesAndValues);
      final StringBuilder _placeholders = new StringBuilder();
      // Only a Collection expands; any other value, an array included, takes a single placeholder.
      if (_value instanceof Collection) {
        for (Object _item : (Collection<?>) _value) {
          _placeholders.append(_placeholders.length() == 0 ? "?" : ",?");
          _values.add(_item);
        }
      } else {
        _placeholders.append("?");
        _values.add(_value);
      }
      // The replacement holds only question marks and commas, so the special meaning of $ and
      // backslash in appendReplacement never comes into play.
      _matcher.appendReplacement(_sql, _placeholders.toString());
    }
    _matcher.appendTail(_sql);
    // The argument count is taken after expansion, so a two-id list plus two single values asks
    // for four.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql.toString(), _values.size());
    int _argIndex = 1;
    for (Object _value : _values) {
      if (_value == null) {
        _statement.bindNull(_argIndex);
      } else if (_value instanceof Number) {
        _statement.bindLong(_argIndex, ((Number) _value).longValue());
      } else {
        // Any other value binds as its toString text.
        _statement.bindString(_argIndex, _value.toString());
      }
      _argIndex++;
    }
    return _statement;
  }

  // Reads names at even indexes and their values at the following odd ones. The first matching
  // name wins and unused pairs are ignored. A name with no pair throws from the public method that
  // builds the query, or, for birds, when the pager creates a data source.
  private static Object valueOf(final String name, final Object... namesAndValues) {
    for (int i = 0; i < namesAndValues.length; i += 2) {
      if (name.equals(namesAndValues[i])) {
        return namesAndValues[i + 1];
      }
    }
    throw new IllegalArgumentException("No value for :" + name);
  }

  // query runs inside create, so each data source the pager builds gets its own freshly bound
  // statement.
  private DataSource.Factory<Integer, BirdData> birds(final String sql, final String[] tables,
      final Object... namesAndValues) {
    return new DataSource.Factory<Integer, BirdData>() {
      @Override
      public LimitOffsetDataSource<BirdData> create() {
        // false means the pages are not read inside a transaction; true registers the table
        // observer at once, so a write to any of the given tables invalidates this data source.
        return new LimitOffsetDataSource<BirdData>(__db, query(sql, namesAndValues), false, true, tables) {
          @Override
          protected List<BirdData> convertRows(Cursor cursor) {
            // Page rows go through the same readBirds mapping as birdList.
            return readBirds(cursor);
          }
        };
      }
    };
  }

  private Single<List<BirdData>> birdList(final String sql, final Object... namesAndValues) {
    // Built and bound once, here; each subscription runs it again, and the pooled statement is
    // released only at finalize.
    final RoomSQLiteQuery _statement = query(sql, namesAndValues);
    return RxRoom.createSingle(new Callable<List<BirdData>>() {
      @Override
      public List<BirdData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readBirds(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private Single<Integer> count(final String sql, final Object... namesAndValues) {
    final RoomSQLiteQuery _statement = query(sql, namesAndValues);
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A missing or NULL first value fails the Single with EmptyResultSetException. A SELECT
          // COUNT wrapper without grouping always returns one non-null row, so this can only
          // happen with the base count statements.
          if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One group id per row of the list, in the list's order.
   */
  private Single<List<Integer>> groupIds(final String sql, final Object... namesAndValues) {
    // Only groupId is taken from the list statement, which therefore must expose a column with
    // that name. The ordering fragment stays inside the subquery, and the outer select adds none.
    final RoomSQLiteQuery _statement = query("SELECT groupId FROM (" + sql + ")", namesAndValues);
    return RxRoom.createSingle(new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // A NULL groupId is kept as a null entry so the list stays aligned with the rows.
            _result.add(_cursor.isNull(0) ? null : _cursor.getInt(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The first letter of the common name of each row of the list, in the list's order.
   */
  private Single<List<String>> firstLetters(final String sql, final Object... namesAndValues) {
    // SUBSTR counts characters from 1, so "Osprey" gives "O"; a NULL commonName gives a null
    // entry.
    final RoomSQLiteQuery _statement = query("SELECT SUBSTR(commonName, 1, 1) FROM (" + sql + ")", namesAndValues);
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(_cursor.isNull(0) ? null : _cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // getColumnIndex returns -1 for a column the statement does not select, so each query fills only
  // the fields it returns and the others keep BirdData's defaults.
  private List<BirdData> readBirds(final Cursor cursor) {
    final int _cursorIndexOfSpeciesCode = CursorUtil.getColumnIndex(cursor, "speciesCode");
    final int _cursorIndexOfScientificName = CursorUtil.getColumnIndex(cursor, "scientificName");
    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(cursor, "groupId");
    final int _cursorIndexOfCommonName = CursorUtil.getColumnIndex(cursor, "commonName");
    final int _cursorIndexOfTaxonOrder = CursorUtil.getColumnIndex(cursor, "taxonOrder");
    final int _cursorIndexOfFrequencyValue = CursorUtil.getColumnIndex(cursor, "frequencyValue");
    final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(cursor, "groupName");
    final int _cursorIndexOfObsDt = CursorUtil.getColumnIndex(cursor, "obsDt");
    final int _cursorIndexOfDateBotd = CursorUtil.getColumnIndex(cursor, "dateBotd");
    final List<BirdData> _result = new ArrayList<BirdData>(cursor.getCount());
    while(cursor.moveToNext()) {
      final BirdData _item = new BirdData();
      if (_cursorIndexOfSpeciesCode != -1) {
        _item.setSpeciesCode(cursor.isNull(_cursorIndexOfSpeciesCode) ? null : cursor.getString(_cursorIndexOfSpeciesCode));
      }
      if (_cursorIndexOfScientificName != -1) {
        _item.setScientificName(cursor.isNull(_cursorIndexOfScientificName) ? null : cursor.getString(_cursorIndexOfScientificName));
      }
      if (_cursorIndexOfGroupId != -1) {
        // groupId and taxonOrder are read with no NULL check, unlike the nullable columns around
        // them.
        _item.setGroupId(cursor.getInt(_cursorIndexOfGroupId));
      }
      if (_cursorIndexOfCommonName != -1) {
        _item.setCommonName(cursor.isNull(_cursorIndexOfCommonName) ? null : cursor.getString(_cursorIndexOfCommonName));
      }
      if (_cursorIndexOfTaxonOrder != -1) {
        _item.setTaxonOrder(cursor.getDouble(_cursorIndexOfTaxonOrder));
      }
      if (_cursorIndexOfFrequencyValue != -1) {
        _item.setFrequencyValue(cursor.isNull(_cursorIndexOfFrequencyValue) ? null : cursor.getFloat(_cursorIndexOfFrequencyValue));
      }
      if (_cursorIndexOfGroupName != -1) {
        _item.setGroupName(cursor.isNull(_cursorIndexOfGroupName) ? null : cursor.getString(_cursorIndexOfGroupName));
      }
      if (_cursorIndexOfObsDt != -1) {
        // obsDt goes through DateConverter, while dateBotd below is stored as the raw number.
        _item.setObsDt(__dateConverter.fromTimestamp(cursor.isNull(_cursorIndexOfObsDt) ? null : cursor.getLong(_cursorIndexOfObsDt)));
      }
      if (_cursorIndexOfDateBotd != -1) {
        _item.setDateBotd(cursor.isNull(_cursorIndexOfDateBotd) ? null : cursor.getLong(_cursorIndexOfDateBotd));
      }
      _result.add(_item);
    }
    return _result;
  }

  // Empty because the only converter is held as a field and called directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
