package com.labs.merlinbirdid.persistence.room.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface LifelistDao {
    /**
     * Joins only the most recently displayed bird-of-the-day row. LEFT OUTER keeps every species,
     * and dateBotd is null for all but that one.
     */
    String SQL_BIRD_OF_THE_DAY_JOIN = "LEFT OUTER JOIN " +
            "(SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd " +
            "ON a.speciesCode = botd.speciesCode ";

    /**
     * Base query with no ORDER BY. Callers append one of the SQL_SORT_* clauses, and each
     * fragment's trailing space keeps the joined SQL valid. :locale filters both names, so a
     * species appears only if both its common name and its group name exist in that locale.
     */
    String SQL_LIFELIST =
            /* a - species table */
            "SELECT DISTINCT(a.speciesCode), " +
                    "a.groupId, a.scientificName, " +
            /* c - localized table */
                    "c.commonName, " +
                    "a.taxonOrder, " +
            /* d - group table */
                    "d.name as groupName, " +
            /* e - lifelist table */
                    "e.obsDt, " +
                    "e.locationName, " +
                    "e.seqNumber, " +
            /* botd - bird of the day table */
                    "botd.dateDisplayed as dateBotd " +
            /* Lifelist entries */
                    "FROM taxon a, " +
                    "localizedTaxon c, " +
                    "groupName d, " +
                    "lifelist e " +
            /* Join with bird of the day history to add the day the bird has been featured */
                    SQL_BIRD_OF_THE_DAY_JOIN +
                    "WHERE a.speciesCode = c.speciesCode " +
                    "AND c.speciesCode = e.speciesCode " +
            /* c - localized table */
                    "AND c.locale = :locale " +
            /* d - group table */
                    "AND d.locale = :locale " +
                    "AND d.groupId = a.groupId " +
            /* e - lifelist table */
                    "AND e.username = :username ";

    /**
     * Entries with the same obsDt are ordered by subId, then by taxonOrder.
     */
    String SQL_SORT_BY_NEWEST_FIRST = "ORDER BY e.obsDt DESC, e.subId DESC, a.taxonOrder ASC ";

    /**
     * Reverses all three keys of the newest-first order.
     */
    String SQL_SORT_BY_OLDEST_FIRST = "ORDER BY e.obsDt ASC, e.subId ASC, a.taxonOrder DESC ";

    /**
     * Orders by group, then by taxonomic order within the group.
     */
    String SQL_SORT_BY_TAXON = "ORDER BY a.groupId ASC, a.taxonOrder ASC ";

    void insert(LifelistEntryModel ... lifelistEntryModels);

    void update(LifelistEntryModel ... lifelistEntryModels);

    DataSource.Factory<Integer, BirdData> getLifelistSortByNewestFirst(String locale, String username);

    DataSource.Factory<Integer, BirdData> getLifelistSortByOldestFirst(String locale, String username);

    DataSource.Factory<Integer, BirdData> getLifelistSortByTaxon(String locale, String username);

    LiveData<Integer> countLifelist(String username);

    Single<Integer> rxCountLifelist(String username);

    Maybe<LifelistEntryModel> findBySpeciesCode(String speciesCode, String username);

    LiveData<LifelistEntryModel> find(String speciesCode, String username);

    List<LifelistEntryModel> sortedByObsDt(String username);

    List<Long> sortBySeqNumber(String username);

    void assignSeqNumber(Long rowId, String subId);

    /**
     * Deletes all lifelist entries for a specific user
     *
     * @param username Username whose lifelist entries are deleted
     */
    void deleteAllByUsername(String username);
}
