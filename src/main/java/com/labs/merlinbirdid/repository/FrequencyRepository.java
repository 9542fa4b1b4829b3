package com.labs.merlinbirdid.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.webservice.FrequencyApiClient;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.builder.ToStringBuilder;

import timber.log.Timber;

/**
 * Access, save, fetch frequency data.
 */
@Deprecated
public class FrequencyRepository extends BaseAppDatabaseRepository {

    public FrequencyRepository(final Application application) {
        super(application);
    }

    /**
     * The cache is stale when the first row is missing its date or is more than 24 hours old.
     */
    private Single<CacheState> getCacheState(final List<FrequencyModel> frequencies) {
        Timber.v("getCacheState()");
        final CacheState s = new CacheState();
        s.frequencies = frequencies;
        s.stale = !isCacheValid(frequencies);
        return Single.just(s);
    }

    public Single<List<String>> rxFindSpeciesForLocation(final LocationModel location) {
        Timber.v("rxFindSpeciesForLocation()");
        return mDatabase.frequencyDao().rxFindSpeciesByLocation(location.getName());
    }

    /**
     * An empty cache waits for a server fetch. A non-empty cache is returned at once, and if it is
     * stale it is refreshed in the background. Fetch failures in the empty case arrive as errors
     * of this Single.
     */
    public Single<FrequenciesResult> rxFindFrequencies(final LocationModel location) {
        Timber.d("rxFindFrequencies(): location = %s", location);
        return mDatabase.frequencyDao().rxFindByLocation(location.getName())
                .doOnSuccess(frequencies -> {
                    Timber.d("rxFindFrequencies(): doOnSuccess received list of frequencies for location");
                })
                .flatMap(this::getCacheState)
                .flatMap(cacheState -> {
                    if (!cacheState.hasData()) {
                    Timber.v("rxFindFrequencies.flatMap(): cache doesn't have any data, let's refresh from the server");
                    return fetchAndSaveLiveFrequencyData(location)
                            .flatMap(freshFrequencies -> {
                                // The fresh rows have just been saved, so clearing stale prevents
                                // a second refresh below.
                                cacheState.frequencies = freshFrequencies;
                                cacheState.stale = false;
                                return Single.just(cacheState);
                            });
                    } else {
                        Timber.v("rxFindFrequencies.flatMap(): cache has data, let's use them as is");
                        return Single.just(cacheState);
                    }
                })
                .doOnSuccess(frequencies -> {
                    if (frequencies.stale) {
                        Timber.v("rxFindFrequencies.doOnSuccess(): cache data is stale!");
                        // The background refresh does not change what this Single emits. Later
                        // reads see its data, and its failures are only logged.
                        AppExecutors.getInstance().networkIO().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    internalFetchAndSaveLiveFrequencyData(location);
                                } catch (Exception e) {
                                    Timber.w(e, "rxFindFrequencies.doOnSuccess(): couldn't refresh frequency data");
                                }
                            }
                        });
                    }
                })
                .map(frequencies -> createResult(frequencies.frequencies, null))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Fetch fresh data from the server and save to the cache.
     *
     * @param location the location to fetch frequencies for
     */
    public Single<List<FrequencyModel>> fetchAndSaveLiveFrequencyData(final LocationModel location) {
        Timber.d("fetchAndSaveLiveFrequencyData(): location = %s", location);
        // Deferred until subscription, running on the subscriber's scheduler. Exceptions,
        // including an empty response, are emitted as onError.
        return Single.fromCallable(new Callable<List<FrequencyModel>>() {
            @Override
            public List<FrequencyModel> call() throws Exception {
                return internalFetchAndSaveLiveFrequencyData(location);
            }
        });
    }

    /**
     * Internal logic of fetching fresh frequency data to be saved to local cache.
     * The caller of this method needs to handle exceptions thrown.
     */
    private List<FrequencyModel> internalFetchAndSaveLiveFrequencyData(final LocationModel location) {
        Timber.d("internalFetchAndSaveLiveFrequencyData(): location = %s", location);
        final List<FrequencyModel> freshFrequencies = refreshFrequencyData(location);
        Timber.v("internalFetchAndSaveLiveFrequencyData(): received %d fresh frequencies", freshFrequencies != null ? freshFrequencies.size() : 0);
        // An empty response throws before saving, so the existing rows for the location are not
        // deleted.
        if (freshFrequencies == null || freshFrequencies.isEmpty()) {
            throw new RuntimeException("0 birds received");
        }
        saveFrequencyData(freshFrequencies, location);
        Timber.v("internalFetchAndSaveLiveFrequencyData(): saved frequencies");
        return freshFrequencies;
    }

    /**
     * Fetches fresh frequency data from the server and replaces the cached data for the location.
     */
    public Completable updateFrequencyData(final LocationModel location) {
        return Completable.fromAction(() -> internalFetchAndSaveLiveFrequencyData(location));
    }

    private FrequenciesResult createResult(final List<FrequencyModel> frequencies, final Exception error) {
        final FrequenciesResult results = new FrequenciesResult();
        results.error = error;
        results.frequencies = frequencies;
        return results;
    }

    private List<FrequencyModel> refreshFrequencyData(final LocationModel location) {
        Timber.d("refreshFrequencyData(): location = %s", location);
        final String liveFrequencyData = getLiveFrequencyData(location);
        final FrequencyJsonToModelMapper mapper = new FrequencyJsonToModelMapper(liveFrequencyData);
        return mapper.parse(location.getName());
    }

    /**
     * Save data to the cache, replacing the location's existing data.
     */
    private void saveFrequencyData(final List<FrequencyModel> freshFrequencies, final LocationModel location) {
        Timber.d("saveFrequencyData(): location = %s", location);
        // Delete and insert run in one transaction, so readers never see the location empty. If
        // the insert fails, the delete is rolled back.
        mDatabase.runInTransaction(new Runnable() {
            @Override
            public void run() {
                Timber.d("saveFrequencyData(): deleting frequency data for %s", location.getName());
                mDatabase.frequencyDao().delete(location.getName());
                if (freshFrequencies != null && !freshFrequencies.isEmpty()) {
                    Timber.d("saveFrequencyData(): inserting frequency data for %s", location.getName());
                    mDatabase.frequencyDao().insert(freshFrequencies.toArray(new FrequencyModel[freshFrequencies.size()]));
                }
            }
        });
    }

    private String getLiveFrequencyData(final LocationModel location) {
        return FrequencyApiClient.getInstance().getFrequencyData(location.getLatitude(), location.getLongitude());
    }

    public Maybe<FrequencyModel> rxFindFirst(final String locationName) {
        return mDatabase.frequencyDao().rxFindFirst(locationName);
    }

    /**
     * Checks whether the cached frequency data for the location is at most 24 hours old.
     * Emits false if there is no cached data or on error.
     */
    public Single<Boolean> isCacheValid(final String locationName) {
        Timber.v("isCacheValid(): %s", locationName);
        // With no cached row the Maybe is empty, so flatMapSingle signals NoSuchElementException.
        // onErrorReturnItem then turns that into false.
        return mDatabase.frequencyDao().rxFindFirst(locationName)
                .doOnSuccess(frequencyModel -> Timber.v("isCacheValid(): %s", frequencyModel))
                .flatMapSingle(frequencyModel -> {
                        final List<FrequencyModel> list = new ArrayList<>(1);
                        list.add(frequencyModel);
                        return Single.just(isCacheValid(list));
                })
                .doOnError(e -> Timber.w("isCacheValid(): %s", e.getMessage()))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Check if the first element's timestamp is recent enough.
     * @param frequencies
     * @return True if the frequencies list isn't null or empty and the first element
     * has a timestamp within the past 24 hours; otherwise it returns false.
     */
    private boolean isCacheValid(final List<FrequencyModel> frequencies) {
        boolean isValid = false;
        if (frequencies != null && !frequencies.isEmpty()) {
            final FrequencyModel f = frequencies.get(0);
            if (f != null && f.getDateUpdated() != null) {
            isValid = isCacheTimestampValid(f.getDateUpdated().getTime());
            }
        }
        Timber.d("isCacheValid(): %s", isValid);
        return isValid;
    }

    /**
     * Hours are truncated, so an age of 24h59m still counts as 24 and is valid. A timestamp in the
     * future gives a negative delta, which is also valid.
     */
    private boolean isCacheTimestampValid(final long cacheTimestamp) {
        final long now = new Date().getTime();
        final long delta = TimeUnit.MILLISECONDS.toHours(now - cacheTimestamp);
        Timber.d("isCacheTimestampValid(): cache is %d hours old", delta);
        return delta <= 24;
    }

    /**
     * Returns the cached frequency of the species at the location in the quarter month of date,
     * or null when none is cached. Blocks on the database, so it must not run on the main thread.
     */
    public FrequencyModel getFrequency(final LocationModel location, final String speciesCode, final Date date) {
        return mDatabase.frequencyDao()
                .getSpeciesFrequency(location.getName(), speciesCode, getQuarterMonthOfTheWeek(date))
                .blockingGet();
    }

    /**
     * The birds with a displayable frequency at the location in the quarter month of date.
     */
    public LiveData<List<FrequencyModel>> findDisplayableBirds(final LocationModel location, final Date date) {
        return mDatabase.frequencyDao().findDisplayableBirds(location.getName(), getQuarterMonthOfTheWeek(date));
    }

    /**
     * Maps a date to its quarter-month index of the year (0 - 47).
     */
    public static int getQuarterMonthOfTheWeek(final Date time) {
        final Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        final double dayOfYear = cal.get(Calendar.DAY_OF_YEAR); // (Range: 1 - 366)
        final double quarterMonth = 365d / 48d; // days per quarter month
        int result = (int) Math.floor(dayOfYear / quarterMonth);
        if (result > 47) { // last days of the year
            result = 47;
        } else if (result < 0) {
            result = 0;
        }
        return result;
    }

    public static class FrequenciesResult {
        public Exception error;
        public List<FrequencyModel> frequencies;
    }

    private static class CacheState {
        List<FrequencyModel> frequencies;
        boolean stale;

        boolean hasData() {
            return frequencies != null && !frequencies.isEmpty();
        }

        @Override
        public String toString() {
            // Reflection-based, listing the frequencies and stale fields, for log output.
            return ToStringBuilder.reflectionToString(this);
        }
    }
}
