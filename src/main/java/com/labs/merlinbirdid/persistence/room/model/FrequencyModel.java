/*
 * Plain mutable holder for one frequency value of a species at a given week and location name,
 * together with its dateUpdated; it has no behaviour beyond getters, setters and toString.
 */
package com.labs.merlinbirdid.persistence.room.model;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings("unused")
public class FrequencyModel {
  private String speciesCode;

  private int week;

  private float frequencyValue;

  private String locationName;

  private Date dateUpdated;


  public String getSpeciesCode() {
    return speciesCode;
  }

  public void setSpeciesCode(String speciesCode) {
    this.speciesCode = speciesCode;
  }

  public int getWeek() {
    return week;
  }

  public void setWeek(int week) {
    this.week = week;
  }

  public float getFrequencyValue() {
    return frequencyValue;
  }

  public void setFrequencyValue(float frequencyValue) {
    this.frequencyValue = frequencyValue;
  }

  public String getLocationName() {
    return locationName;
  }

  public void setLocationName(String locationName) {
    this.locationName = locationName;
  }

  public Date getDateUpdated() {
    return dateUpdated;
  }

  public void setDateUpdated(Date dateUpdated) {
    this.dateUpdated = dateUpdated;
  }

 /**
  * Every field is listed by reflection, so new fields appear in the output without changes here.
  */
 @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

}
