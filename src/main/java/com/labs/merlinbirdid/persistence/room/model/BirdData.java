/*
 * Holds one bird species' data as a mutable bean that Android can pass between components as a
 * Parcel: codes, names, group, taxon order, a frequency value, a location name and dateBotd.
 * writeToParcel and the Parcel constructor work as a pair, writing and reading the same fields in
 * the same order, and CREATOR calls that constructor to rebuild an instance. obsDt and
 * yearFrequency are not written, so an instance rebuilt from a Parcel has both null.
 */
package com.labs.merlinbirdid.persistence.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

@SuppressWarnings("unused")
public class BirdData  implements Parcelable {
  private String speciesCode;
  private String scientificName;
  private String seqNumber;
  private int groupId;
  private String groupName;
  private String commonName;
  private String commonNameAscii;
  private Date obsDt;
  private Float[] yearFrequency;
  private Float frequencyValue;
  private Long dateBotd;

  private String locationName;

  private double taxonOrder;

  public BirdData() {

  }

  /**
   * Fields are read in exactly the order writeToParcel writes them. Adding or moving a field in
   * one method without the other shifts every later read. The byte before frequencyValue tells
   * null (0) from a present float (1).
   */
  protected BirdData(Parcel in) {
    speciesCode = in.readString();
    scientificName = in.readString();
    groupId = in.readInt();
    commonName = in.readString();
    taxonOrder = in.readDouble();
    if (in.readByte() == 0) {
      frequencyValue = null;
    } else {
      frequencyValue = in.readFloat();
    }
    groupName = in.readString();
    locationName = in.readString();
    seqNumber = in.readString();
    commonNameAscii = in.readString();
    // readValue gives back the Long, or null, as stored by writeValue, so a null dateBotd survives
    // the round trip.
    dateBotd = (Long) in.readValue(Long.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(speciesCode);
    dest.writeString(scientificName);
    dest.writeInt(groupId);
    dest.writeString(commonName);
    dest.writeDouble(taxonOrder);
    // writeFloat alone cannot carry null, so a marker byte goes first. A null value writes only 0,
    // while 2.5f writes 1 and then 2.5f.
    if (frequencyValue == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeFloat(frequencyValue);
    }
    dest.writeString(groupName);
    dest.writeString(locationName);
    dest.writeString(seqNumber);
    dest.writeString(commonNameAscii);
    dest.writeValue(dateBotd);
  }

  /**
   * Returning 0 means the Parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android uses CREATOR to rebuild BirdData objects and arrays from a Parcel, and
   * createFromParcel delegates to the protected constructor.
   */
  public static final Creator<BirdData> CREATOR = new Creator<BirdData>() {
    @Override
    public BirdData createFromParcel(Parcel in) {
      return new BirdData(in);
    }

    @Override
    public BirdData[] newArray(int size) {
      return new BirdData[size];
    }
  };

  public String getSeqNumber() {
    return seqNumber;
  }

  public void setSeqNumber(String seqNumber) {
    this.seqNumber = seqNumber;
  }

  public String getSpeciesCode() {
    return speciesCode;
  }

  public void setSpeciesCode(String speciesCode) {
    this.speciesCode = speciesCode;
  }

  public String getScientificName() {
    return scientificName;
  }

  public void setScientificName(String scientificName) {
    this.scientificName = scientificName;
  }

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public String getCommonName() {
    return commonName;
  }

  public void setCommonName(String commonName) {
    this.commonName = commonName;
  }

  public double getTaxonOrder() {
    return taxonOrder;
  }

  public void setTaxonOrder(double taxonOrder) {
    this.taxonOrder = taxonOrder;
  }

  /**
   * The text is built by reflection over every field, including those that are not parceled.
   */
  @Override
  public String toString() {
    return ToStringBuilder.reflectionToString(this);
  }

  public Float getFrequencyValue() {
    return frequencyValue;
  }

  public void setFrequencyValue(Float frequencyValue) {
    this.frequencyValue = frequencyValue;
  }

  public Float[] getYearFrequency() {
    return yearFrequency;
  }

  public void setYearFrequency(Float[] yearFrequency) {
    this.yearFrequency = yearFrequency;
  }

  public String getGroupName() {
    return groupName;
  }

  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  public Date getObsDt() {
    return obsDt;
  }

  public void setObsDt(Date obsDt) {
    this.obsDt = obsDt;
  }

  public String getLocationName() {
    return locationName;
  }

  public void setLocationName(String locationName) {
    this.locationName = locationName;
  }

  public String getCommonNameAscii() {
    return commonNameAscii;
  }

  public void setCommonNameAscii(String commonNameAscii) {
    this.commonNameAscii = commonNameAscii;
  }

  public Long getDateBotd() {
    return dateBotd;
  }

  public void setDateBotd(Long dateBotd) {
    this.dateBotd = dateBotd;
  }
}
