/*
 * Narrows a list of candidate birds to species that have recorded abundance at a location and
 * date. filter acts only when the shared BirdIdDataManager holds a non-empty city. It then builds
 * the location from that manager if none was given, loads frequency data for it, and uses either
 * the user's date or today's. Birds with a present, non-negative abundance are kept in their
 * original order and have that abundance set on them; in every other case the input list is
 * returned unchanged.
 */
package com.labs.merlinbirdid.photoid;

import android.text.TextUtils;

import com.labs.merlinbirdid.frequency.FrequencyDataManager;
import com.labs.merlinbirdid.frequency.RawFrequencyDataWrapper;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.InvalidLocationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import timber.log.Timber;

public class PhotoIdResultFrequencyPolicy {

  private LocationModel mLocation;

  public PhotoIdResultFrequencyPolicy(LocationModel location) {
    this.mLocation = location;
  }

  private boolean isFilterByFrequency() {
    return !TextUtils.isEmpty(BirdIdDataManager.getInstance().getCity());
  }

  public ArrayList<Bird> filter(ArrayList<Bird> initialResults) {

    boolean shouldFilter = isFilterByFrequency();

    Timber.d("applyFrequency(): should filter using frequency = %s", shouldFilter);

    if (!shouldFilter) {
      return initialResults;
    } else {
      if (mLocation == null) {
        Timber.d("applyFrequency(): mLocation is null");

        // The built location is cached in the field, so later calls reuse it. It may still be
        // null, which skips filtering and returns the input.
        mLocation = BirdIdDataManager.getInstance().buildLocation();
      }

      Timber.d("filter(): location for %s is %s", BirdIdDataManager.getInstance().getCity(),
          mLocation);

      if (mLocation != null) {

        RawFrequencyDataWrapper rawFrequencyData;
        try {
          rawFrequencyData =
              new FrequencyDataManager().getRawFrequencyData(mLocation);
        } catch (InvalidLocationException e) {
          Timber.e(e, "filter(): failed to filter species for an invalid location = %s", mLocation);
          // An invalid location is not swallowed: filter fails with an unchecked exception that
          // wraps it.
          throw new RuntimeException(e);
        }

        Date dateForFrequencyFilter = getDateForFrequencyFilter();
        Map<String, Float> abundances = rawFrequencyData.getAbundances(dateForFrequencyFilter);
        // A null map means no data for this date, so execution falls through to return the
        // unfiltered list.
        if (abundances != null) {
          Timber.d("applyFrequency(): built abundances for date %s", dateForFrequencyFilter);

          ArrayList<Bird> filtered = new ArrayList<>();

          for (Bird bird : initialResults) {

            String speciesCode = bird.getSpeciesCode();
            Float abundance = abundances.get(speciesCode);
            Timber.d("applyFrequency(): abundance for %s is %s", speciesCode, abundance);

            boolean displayable = isBirdDisplayable(abundance);
            if (displayable) {
              // This mutates the caller's Bird instances, so the same objects carry the abundance
              // afterwards.
              bird.setAbundance(abundance);

              filtered.add(bird);
            }
          }

          Timber.d("applyFrequency(): filtered = %s", filtered);

          return filtered;
        }
      }
    }

    return initialResults;
  }

  private boolean isUserProvidedDate() {
    // Long.MIN_VALUE marks that no date was chosen. Any greater stored value is read as epoch
    // milliseconds.
    return BirdIdDataManager.getInstance().getDate() > Long.MIN_VALUE;
  }

  private Date getDateForFrequencyFilter() {
    if (isUserProvidedDate()) {
      Timber.d("getDateForFrequencyFilter(): frequency filter will use user-provided date");
      return new Date(BirdIdDataManager.getInstance().getDate());
    } else {
      Timber.d("getDateForFrequencyFilter(): frequency filter will use today's date");
      return new Date();
    }
  }

  private boolean isBirdDisplayable(Float abundance) {
    Timber.d("isBirdDisplayable(): abundance = %s", abundance);
    // Zero is kept. A null value (species missing from the map) or a negative value is dropped.
    // For example, with {a: 0.0, b: -1.0}, a is kept, while b and any other code are dropped.
    return (abundance != null && abundance >= 0f);
  }
}
