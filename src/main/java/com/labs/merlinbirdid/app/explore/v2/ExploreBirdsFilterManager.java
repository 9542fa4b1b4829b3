package com.labs.merlinbirdid.app.explore.v2;

import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import timber.log.Timber;

/**
 * This class manages the user selections made inside the explore birds filter popups.
 *
 * <p> Filters are represented as an ExploreBirdsFilter instance which is saved to the
 * shared preferences.
 */
public class ExploreBirdsFilterManager {
  /**
   * Gets user-selected filters stored in SharedPreference.
   *
   * @return user-selected filters, or a new default filter marked as new if none is stored
   */
  public static synchronized ExploreBirdsFilter getSavedFilter() {
    // Null means nothing is stored yet; that case returns a default filter flagged new without
    // saving it.
    ExploreBirdsFilter filter = SharedPreferenceHelper.getExploreBirdsFilter();
    if (filter == null) {
      Timber.d("getSavedFilter(): first time user enters the explore birds screen");

      final ExploreBirdsFilter savedFilter = new ExploreBirdsFilter();
      savedFilter.setNew(true);
      return savedFilter;
    }
    return filter;
  }

  /**
   * Saves a user ExploreBirdsFilter to SharedPreference.
   *
   * @param filter user-selected filters
   */
  public static synchronized void save(ExploreBirdsFilter filter) {
    // All three methods synchronize on the class, so a save never interleaves with a read or reset
    // made through this manager.
    Timber.d("save(): filter = %s", filter);

    SharedPreferenceHelper.setExploreBirdsFilter(filter);
  }

  /**
   * Replaces the stored ExploreBirdsFilter with the default filter.
   */
  public static synchronized void resetToDefaultFilter() {
    Timber.d("resetToDefaultFilter()");

    // The reset filter is not flagged new, unlike the one getSavedFilter returns when nothing is
    // stored.
    SharedPreferenceHelper.setExploreBirdsFilter(getDefaultFilter());
  }

  /**
   * @return the default filter.
   */
  private static ExploreBirdsFilter getDefaultFilter() {
    return new ExploreBirdsFilter();
  }
}
