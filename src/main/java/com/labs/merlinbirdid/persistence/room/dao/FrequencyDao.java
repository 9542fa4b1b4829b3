/*
 * Declares access to location frequency records, keyed by location name and optionally narrowed by
 * species code and week. Most lookups come in several shapes: a blocking list, an observable
 * LiveData, or an RxJava Single or Maybe, where a Maybe may finish without a value.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface FrequencyDao {
    /**
     * The varargs form takes one or many entities per call, and Java also allows passing none.
     */
    void insert(FrequencyModel ... frequencies);

    void update(FrequencyModel ... frequencies);

    void delete(FrequencyModel ... frequencies);

    List<FrequencyModel> getByLocation(String locationName);

    List<FrequencyModel> getByLocationAndWeek(String locationName, int week);

    LiveData<List<FrequencyModel>> findByLocation(String locationName);

    LiveData<List<FrequencyModel>> findByLocationAndWeek(String locationName, int week);

    List<FrequencyModel> getFrequencies(String locationName, String speciesCode);

    Single<List<FrequencyModel>> rxGetFrequencies(String locationName, String speciesCode);

    /**
     * A Maybe, so a missing species and week combination can finish empty instead of failing.
     */
    Maybe<FrequencyModel> getSpeciesFrequency(String locationName, String speciesCode, int week);

    Maybe<FrequencyModel> rxFindFirst(String locationName);

    Single<List<FrequencyModel>> rxFindByLocation(String locationName);

    LiveData<List<FrequencyModel>> findDisplayableBirds(String locationName, int week);

    Single<List<FrequencyModel>> rxFindDisplayableBirds(String locationName, int week);

    Single<List<String>> rxFindSpeciesByLocation(String locationName);

    Single<List<String>> getNearbyBirdsForSoundIdCoverageInfo(String locationName, int week);

    Single<List<FrequencyModel>> getEligibleForBirdOfTheDay(String locationName, int week);

    /**
     * This overload takes a location name instead of entities, so it is a separate method from the
     * varargs delete above.
     */
    void delete(String locationName);

    LiveData<FrequencyModel> findFrequency(String locationName, String speciesCode, int week);
}
