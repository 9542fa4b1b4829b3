package com.labs.merlinbirdid.frequency;

import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.repository.FrequencyRepository;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtils;
import com.labs.merlinbirdid.util.InvalidLocationException;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.webservice.FrequencyApiClient;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Utility methods for retrieving frequency data. If cached data for the location is at most 24
 * hours old, loads the cached data. Otherwise loads data from online service.
 */
public class FrequencyDataManager {

  private FrequencyRepository mFrequencyRepository;

  public FrequencyDataManager() {
    mFrequencyRepository = new FrequencyRepository(BaseApplication.context);
  }

  /**
   * Returns the frequency data for a given location. If live retrieval fails, and there is cached
   * data, and returns the cached version. Otherwise throws an exception so that an appropriate
   * error be displayed to the user.
   *
   * @param location a {@link LocationModel} object representing a location.
   * @return a {@link RawFrequencyDataWrapper} object.
   * @throws InvalidLocationException if the location is null
   * @throws RuntimeException if live retrieval fails and there is no cached data
   */
  public RawFrequencyDataWrapper getRawFrequencyData(LocationModel location) throws InvalidLocationException {
    Timber.d("getRawFrequencyData(): location = %s", location);
    if (location == null) {
      throw new InvalidLocationException();
    }
    // The cache is keyed by location name only, so locations with the same name share one cache
    // file.
    RawFrequencyDataWrapper frequencyData = getCachedFrequency(location.getName());
    Timber.d("getRawFrequencyData(): cache for %s = %s", location.getName(), frequencyData);

    boolean cached = frequencyData != null;
    // The cached data comes from a file, but its age comes from a preference timestamp keyed by
    // that file's absolute path.
    boolean validCache = cached && isValidCache(frequencyData);

    if (validCache) {
      Timber.d("getRawFrequencyData(): cache is valid");
    } else {
      Timber.d("getRawFrequencyData(): cache not valid - trying live frequency data");
      try {
        String data = getLiveFrequencyData(location);
        // Saving happens before the wrapper is built. If writing fails, the fetched data is
        // dropped and the catch below applies.
        saveFrequencyData(data, location);
        frequencyData = new RawFrequencyDataWrapper(location.getName(), data);
      } catch (Exception error) {
        Timber.d(
            "getRawFrequencyData(): there was an error while retrieving live frequency data - %s",
            error.getMessage());
        // A stale cache beats an error: only with no cache at all does the failure propagate,
        // wrapped in a RuntimeException.
        if (!cached) {
          throw new RuntimeException(error);
        }
        Timber.d("getRawFrequencyData(): will return the cached data");
      }
    }
    return frequencyData;
  }

  private boolean isValidCache(RawFrequencyDataWrapper frequencyData) {
    long now = new Date().getTime();
    long cacheTS = SharedPreferenceHelper.getCachedFrequencyTimestamp(frequencyData.getCacheFileName());
    // The age is truncated to whole hours. A cache 24h59m old gives 24 and is still valid; at 25h
    // it is refetched. A timestamp in the future gives a negative age, which also counts as valid.
    long diff = now - cacheTS;
    long cacheAgeInHours = TimeUnit.MILLISECONDS.toHours(diff);
    Timber.d("isValidCache(): cache is %d hours old", cacheAgeInHours);
    return cacheAgeInHours <= 24;
  }

  private void saveFrequencyData(String data, LocationModel location) {
    File nearbyJsonFile = FileUtils.getNearbyJsonFile(BaseApplication.context, location.getName());
    String jsonFile = nearbyJsonFile.getAbsolutePath();
    Timber.d("saveFrequencyData(): jsonFile : %s", jsonFile);
    FileUtils.writeStringToFile(data, nearbyJsonFile);
    // Same key as getCacheFileName, which also stores the absolute path of this file.
    SharedPreferenceHelper.setCachedFrequencyTimestamp(jsonFile, new Date().getTime());
  }

  private String getLiveFrequencyData(LocationModel location) {
    return FrequencyApiClient.getInstance().getFrequencyData(location.getLatitude(), location.getLongitude());
  }

  /**
   * Returns the cached frequency data (if any) for the given location.
   *
   * @param location The location name associated with the cache.
   * @return A {@link RawFrequencyDataWrapper} object if a cached frequency data is available,
   *     otherwise returns null.
   */
  private RawFrequencyDataWrapper getCachedFrequency(String location) {
    RawFrequencyDataWrapper frequencyData = new RawFrequencyDataWrapper(location);
    // A non-null result only means the file existed and held non-empty, parseable JSON. The map
    // itself may be empty.
    if (frequencyData.getAbundances(new Date()) != null) {
      return frequencyData;
    }
    return null;
  }

  /**
   * Deletes the frequency data associated with the given location.
   *
   * @param locationModel the location whose cached frequency data is deleted
   */
  public void deleteFrequencyData(LocationModel locationModel) {
    Timber.d("deleteFrequencyData(): map_marker = %s", locationModel);
    // Only the JSON file is removed, so the next lookup for this name finds no cache and fetches
    // live.
    File file = FileUtils.getNearbyJsonFile(BaseApplication.context, locationModel.getName());
    if (file != null && file.exists()) {
      boolean result = file.delete();
      Timber.d("deleteFrequencyData(): delete result = %s", result);
    }
  }
}
