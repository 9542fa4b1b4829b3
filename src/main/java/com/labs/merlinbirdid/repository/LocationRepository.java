/*
 * Sits over the database's location DAO and offers three styles of call: LiveData reads, RxJava
 * reads and writes, and writes queued on the shared disk-I/O executor that return at once.
 * createOrUpdate chains an insert with a lookup by name, so the caller gets the stored row back.
 * The MerlinLocation form of saveOrUpdate looks the place up by name, builds an unsaved model when
 * none is found, and inserts it or only refreshes the stored last-used date. Converters copy the
 * name and coordinates and stamp the current time as last used.
 */
package com.labs.merlinbirdid.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.core.data.MerlinLocation;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.util.AppExecutors;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Repository handling the retrieve, store and delete of persisted
 * {@link LocationModel} objects
 */
public class LocationRepository extends BaseAppDatabaseRepository {

    public LocationRepository(Application application) {
        super(application);

    }

    public LiveData<LocationModel> getSavedLocation(String name) {
        return mDatabase.locationDao().findByName(name);
    }

    public Single<LocationModel> rxGetSavedLocation(String name) {
        Timber.v("rxGetSavedLocation(): %s", name);
        return mDatabase.locationDao().rxFindByName(name);
    }

    /**
     * saveOrUpdate(MerlinLocation) depends on this Maybe completing empty when no row has the
     * name, which is what triggers building a new model.
     */
    public Maybe<LocationModel> getSavedLocationByName(String name) {
        return mDatabase.locationDao().findByLocationName(name);
    }

    public LiveData<List<LocationModel>> getSavedLocations() {
        return mDatabase.locationDao().findAll();
    }

    public Single<List<LocationModel>> rxGetSavedLocations() {
        return mDatabase.locationDao().rxFindAll();
    }

    public Single<List<LocationModel>> getAllInvalidLocations() {
        return mDatabase.locationDao().rxFindAllInvalid();
    }

    /**
     * A null location is ignored. The insert runs later on the disk-I/O executor, so the caller
     * cannot tell when it finishes or whether it failed.
     */
    public void saveOrUpdate(LocationModel location) {

        if (location != null) {
            AppExecutors executors = AppExecutors.getInstance();
            executors.diskIO().execute(() -> mDatabase.locationDao().insert(location));
        }
    }

    /**
     * Nothing is written until subscription; the body then runs on the RxJava I/O scheduler. A
     * null location completes without touching the database.
     */
    public Completable rxSaveOrUpdate(LocationModel location) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                if (location != null) {
                    mDatabase.locationDao().insert(location);
                }

                // Skips the completion signal if the subscriber has already disposed.
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * location must be non-null: getName() is called while the chain is built, before anything
     * subscribes. andThen starts the lookup only after the insert completes.
     */
    public Single<LocationModel> createOrUpdate(LocationModel location) {
        return rxSaveOrUpdate(location)
                .andThen(rxGetSavedLocation(location.getName()));
    }

    /**
     * A null array is ignored; the deletion is queued on the disk-I/O executor and the method
     * returns at once.
     */
    public void delete(LocationModel... locations) {

        if (locations != null) {
            AppExecutors executors = AppExecutors.getInstance();
            executors.diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    mDatabase.locationDao().delete(locations);
                }
            });
        }
    }

    /**
     * A null array yields an already-completed Completable with no DAO call; no scheduler is
     * applied here, unlike rxSaveOrUpdate.
     */
    public Completable rxDelete(LocationModel... locations) {
        if (locations != null) {
            return mDatabase.locationDao().rxDelete(locations);
        }
        return Completable.complete();
    }

    /**
     * Builds a fresh model from the name and coordinates and deletes that on the disk-I/O
     * executor.
     */
    public void delete(final MerlinLocation location) {
        if (location != null) {
            AppExecutors executors = AppExecutors.getInstance();
            executors.diskIO().execute(() -> mDatabase.locationDao().delete(fromMerlinLocation(location)));
        }
    }

    /**
     * Stamps the current time as last used for the named location, in the background.
     */
    public void updateLastUsedDate(String name) {
        AppExecutors executors = AppExecutors.getInstance();
        executors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                mDatabase.locationDao().updateLastUsedDate(name, new Date());
            }
        });
    }

    /*------------------------------- ADDITIONAL QUERIES ------------------------------*/
    public Completable saveOrUpdate(final MerlinLocation location) {
        // A found row is reused; otherwise switchIfEmpty supplies a new model built from the
        // MerlinLocation.
        return getSavedLocationByName(location.getName())
                .switchIfEmpty(new SingleSource<LocationModel>() {
                    @Override
                    public void subscribe(SingleObserver<? super LocationModel> observer) {
                        observer.onSuccess(fromMerlinLocation(location));
                    }
                }).flatMapCompletable(locationModel -> {
                    return Completable.fromAction(() -> {
                        // An id of 0 is taken as "not yet stored", so only then is a row inserted;
                        // an existing row just gets a new last-used date.
                        if (locationModel.getId() == 0) {
                            mDatabase.locationDao().insert(locationModel);
                        } else {
                            // update the last used date instead
                            mDatabase.locationDao().updateLastUsedDate(locationModel.getName(), new Date());
                        }
                    });
                });
    }

    /*---------------------------- CONVERTER METHODS ---------------------------*/
    private LocationModel fromMerlinLocation(MerlinLocation location) {
        // LatLng clamps latitude to -90..90 and wraps longitude into -180..180, so a longitude of
        // 190 is stored as -170.
        return createLocationModel(location.getName(), new LatLng(location.getLat(), location.getLng()));
    }

    private LocationModel createLocationModel(String locationName, LatLng latLng) {

        LocationModel location = new LocationModel();
        if (latLng != null) {
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
        } else {
            // Null coordinates are rejected; from fromMerlinLocation the LatLng is always
            // non-null, so that path does not throw here.
            throw new IllegalArgumentException("Coordinates cannot be null");
        }

        location.setName(locationName);
        // A new model is marked as used at the moment it is built.
        location.setLastUsed(new Date());

        return location;
    }
}
