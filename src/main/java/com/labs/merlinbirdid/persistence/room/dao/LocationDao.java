package com.labs.merlinbirdid.persistence.room.dao;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.LocationModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Date;
import java.util.List;

/**
 * Saved locations, looked up by their name.
 */
public interface LocationDao {
    void insert(LocationModel ... locations);

    void update(LocationModel ... locations);

    /**
     * Deletes the list of location entity models from the database.
     *
     * @param locations List of location entity models to delete
     */
    void delete(LocationModel ... locations);

    /**
     * Deletes the list of location entity models from the database.
     *
     * @param locations List of location entity models to delete
     * @return Completable to subscribe to
     */
    Completable rxDelete(LocationModel ... locations);

    LiveData<List<LocationModel>> findAll();

    Single<List<LocationModel>> rxFindAll();

    LiveData<LocationModel> findByName(String name);

    /**
     * Unlike the Maybe lookup, the Single signals an error when no location has this name.
     */
    Single<LocationModel> rxFindByName(String name);

    Maybe<LocationModel> findByLocationName(String locationName);

    Single<List<LocationModel>> rxFindAllInvalid();

    /**
     * Changes only the lastUsedDate of the named location.
     */
    void updateLastUsedDate(String locationName, Date lastUsedDate);

    /**
     * Blocking lookup, which runs on the calling thread.
     */
    LocationModel getByName(String name);
}
