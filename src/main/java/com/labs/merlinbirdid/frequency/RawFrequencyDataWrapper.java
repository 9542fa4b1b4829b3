package com.labs.merlinbirdid.frequency;

import android.text.TextUtils;

import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Wrapper around the frequency data json object. Provides helper for retrieving the frequency data
 * for a specific frame.
 */
public class RawFrequencyDataWrapper {
  /**
   * Wraps one location's frequency data. Source is either a cached JSON file, a JSON string, or a
   * list of FrequencyModel.
   */
  private JSONArray jsonArray;
  private boolean available;
  private String cacheFileName;
  private List<FrequencyModel> frequencies;
  private String location;

  /** @param location the location for which the frequency data is being obtained */
  public RawFrequencyDataWrapper(String location) {
    this.location = location;
    init();
  }

  /**
   * @param location the location for which the frequency data is being obtained
   * @param data the json structure associated with the location
   */
  public RawFrequencyDataWrapper(String location, String data) {
    this.location = location;
    // If parsing throws, available keeps its default false.
    try {
      setData(data);
    } catch (JSONException e) {
      Timber.i("init(): error reading frequency json - %s", e.getMessage());
    }
  }

  public RawFrequencyDataWrapper(String location, List<FrequencyModel> frequencies) {
    this.location = location;
    this.frequencies = frequencies;
    // Only a non-empty list counts as available.
    this.available = frequencies != null && !frequencies.isEmpty();
  }

  public String getCacheFileName() {
    // Null unless data is available. Only the file-reading constructor sets the path.
    return available ? cacheFileName : null;
  }

  private void init() {
    Timber.d("init()");
    try {
      File jsonFile = FileUtils.getNearbyJsonFile(BaseApplication.context, location);
      Timber.d("init(): trying to read frequency data from %s", jsonFile);
      if (jsonFile != null && jsonFile.exists()) {
        // The path is recorded before parsing, but getCacheFileName hides it if parsing fails.
        cacheFileName = jsonFile.getAbsolutePath();
        String jsonStr = FileUtils.readFile(jsonFile);
        Timber.d("init(): jsonStr = %s", jsonStr);
        setData(jsonStr);
      } else {
        Timber.d("init(): %s doesn't exist", jsonFile);
      }
    } catch (Exception e) {
      Timber.i("init(): error trying to read frequency data - %s", e.getMessage());
    }
    Timber.d("init(): frequency availability set to %s", available);
  }

  private void setData(String data) throws JSONException {
    // Null or empty text means no data, not an error. Non-empty text must be a top-level JSON
    // array.
    if (!TextUtils.isEmpty(data)) {
      jsonArray = new JSONArray(data);
      available = true;
    } else {
      available = false;
    }
  }

  /**
   * Returns the abundances for a given date, or null if no frequency data is available.
   *
   * @param date a date.
   * @return a map of species codes to their respective abundances.
   */
  public Map<String, Float> getAbundances(Date date) {
    // null means no data. An available wrapper always returns a map, possibly empty.
    if (!available) return null;
    Map<String, Float> speciesToPercentFrequencyMap = new HashMap<String, Float>();
    if (frequencies != null) {
      for (FrequencyModel frequency : frequencies) {
        if (frequency != null) {
          String species = frequency.getSpeciesCode();
        }
      }
    }
    return speciesToPercentFrequencyMap;
  }

  /**
   * Gets all the species and their corresponding frequencies for all the frames.
   *
   * @return a map of species codes to their respective frequencies.
   */
  public Map<String, Float[]> getAbundances() {
    // Each element is expected as {"speciesCode": ..., "frequencies": [...]}. Elements without a
    // code or with an empty array are skipped.
    if (!available) return null;
    Map<String, Float[]> map = new HashMap<>();
    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
      JSONObject jso = jsonArray.optJSONObject(i);
      if (jso != null) {
        String speciesCode = jso.optString("speciesCode");
        if (!TextUtils.isEmpty(speciesCode)) {
          JSONArray freqArr = jso.optJSONArray("frequencies");
          if (freqArr != null) {
            int length = freqArr.length();
            if (length > 0) {
              Float[] mapValues = new Float[length];
              for (int j = 0; j < length; j++) {
                // Non-numeric entries become 0. A repeated speciesCode overwrites the earlier
                // entry.
                mapValues[j] = (float) freqArr.optDouble(j, 0);
              }
              map.put(speciesCode, mapValues);
            }
          }
        }
      }
    }
    return map;
  }

  /**
   * Given a species' year abundance and a date, returns a bird's abundance for a week.
   *
   * @param birdAbundanceArray a JSONArray holding a bird's abundance per frame of the year
   * @return the abundance for the frame of the date, or 0 if the array has no such frame
   */
  private float getBirdAbundance(JSONArray birdAbundanceArray, Date date) {
    int index = getQuarterMonthOfTheWeek(date);
    // A date whose frame is past the end of a shorter array yields 0.
    if (birdAbundanceArray.length() > index) {
      return Double.valueOf(birdAbundanceArray.optDouble(index)).floatValue();
    }
    return 0;
  }

  /**
   * Determines the quarter of the month of the week of the year for the current date. This is used
   * for finding the corresponding species abundance for the date.
   *
   * @param date a date object
   * @return a int representing the weeks quarter in the month of the year.
   */
  private int getQuarterMonthOfTheWeek(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    // 365 days split into 48 quarter-month frames
    int weekOfYear = (int) Math.floor(dayOfYear / 7.604166666666667);
    // DAY_OF_YEAR starts at 1. Day 1 -> 0.13 -> 0; day 8 -> 1.05 -> 1; day 365 -> 48.0 and leap
    // day 366 -> 48.1 are both clamped to 47.
    if (weekOfYear > 47) {
      weekOfYear = 47;
    } else if (weekOfYear < 0) {
      weekOfYear = 0;
    }
    return weekOfYear;
  }
}
