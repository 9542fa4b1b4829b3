package com.labs.merlinbirdid.app.explore.v2;

import java.util.Objects;

/**
 * Filter and sort settings used by the explore birds screen.
 */
public class ExploreBirdsFilter {

  // filter options
  public static final int FILTER_OPTION_LIKELY = 10;
  /**
   * Filter and sort codes are plain ints; the setters accept any value without checking it against
   * these constants.
   */
  public static final int FILTER_OPTION_PACKS = 20;

  // sorting options
  public static final int SORT_BY_FAMILY = 0;
  public static final int SORT_BY_NAME = 10;
  public static final int SORT_BY_FREQUENCY = 20;
  public static final int SORT_BY_FAMILY_LIKELY_FIRST = 30;

  /**
   * The algorithm is used to filter the birds.
   */
  private int filterOption;

  /**
   * User-selected location.
   */
  private String location;

  /**
   * Selected offline pack Id to filter.
   */
  private String packId;

  /**
   * The algorithm is used to sort the birds.
   */
  private int sortOption;

  /**
   * Hide species the user has logged already.
   */
  private boolean hideLifelist;

  /**
   * User observation date.
   */
  private long date;

  /**
   * This field is just used by the client code to tell whether or not this filter is the
   * first filter. A new user who enters the Explore Birds screen for the first time will
   * be provided a new empty filter which has this field set to true.
   */
  private transient boolean isNew;

  /**
   * Defaults are pack filtering, family sort, date Long.MAX_VALUE and no location or pack;
   * resetToDefaultFilter stores exactly these.
   */
  public ExploreBirdsFilter() {
    this.filterOption = FILTER_OPTION_PACKS;
    this.sortOption = SORT_BY_FAMILY;
    date = Long.MAX_VALUE;
  }

  public long getDate() {
    return date;
  }

  public void setDate(long date) {
    this.date = date;
  }

  public int getFilterOption() {
    return filterOption;
  }

  public void setFilterOption(int filterOption) {
    this.filterOption = filterOption;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getPackId() {
    return packId;
  }

  public void setPackId(String packId) {
    this.packId = packId;
  }

  public int getSortOption() {
    return sortOption;
  }

  public void setSortOption(int sortOption) {
    this.sortOption = sortOption;
  }

  public boolean isHideLifelist() {
    return hideLifelist;
  }

  public void setHideLifelist(boolean hideLifelist) {
    this.hideLifelist = hideLifelist;
  }

  public boolean isNew() {
    return isNew;
  }

  public void setNew(boolean aNew) {
    isNew = aNew;
  }

  @Override
  public boolean equals(Object o) {
    // self check
    if (this == o)
      return true;
      // null check
    if (o == null)
      return false;
      // type check and cast
    if (getClass() != o.getClass())
      return false;

    ExploreBirdsFilter that = (ExploreBirdsFilter) o;
    // Every field, including the transient isNew, takes part in equality, so a filter marked new
    // never equals an otherwise identical one that is not.
    return filterOption == that.filterOption &&
        sortOption == that.sortOption &&
        date == that.date &&
        hideLifelist == that.hideLifelist &&
        isNew == that.isNew &&
        Objects.equals(location, that.location) &&
        Objects.equals(packId, that.packId);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, keeping equal filters at equal hash codes.
    return Objects.hash(filterOption, sortOption, location, date, hideLifelist, packId, isNew);
  }
}
