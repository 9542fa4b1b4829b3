/*
 * Holds a named place with a long id, longitude and latitude as doubles, and a lastUsed Date.
 * Every field has a plain getter and setter, and no range checks are applied to the coordinates.
 */
package com.labs.merlinbirdid.persistence.room.model;

import java.util.Date;

@SuppressWarnings("unused")
public class LocationModel {
  private long id;
  private String name;
  /**
   * Longitude is declared before latitude; any double is kept as given, NaN included.
   */
  private double longitude;
  private double latitude;
  private Date lastUsed;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public Date getLastUsed() {
    return lastUsed;
  }

  public void setLastUsed(Date lastUsed) {
    this.lastUsed = lastUsed;
  }
}
