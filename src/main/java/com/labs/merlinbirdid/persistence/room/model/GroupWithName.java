/*
 * Combines a group's int id and its taxon order bounds with one locale and name. Every field is a
 * plain value with its own getter and setter, so a single object describes the group in exactly
 * one language.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class GroupWithName {
  private int groupId;
  /**
   * The two doubles bound a range of taxon order values; they are stored as given, with no check
   * that the low bound is at most the high one.
   */
  private double taxonOrderLow;
  private double taxonOrderHigh;
  private String locale;
  private String name;

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

  public double getTaxonOrderLow() {
    return taxonOrderLow;
  }

  public void setTaxonOrderLow(double taxonOrderLow) {
    this.taxonOrderLow = taxonOrderLow;
  }

  public double getTaxonOrderHigh() {
    return taxonOrderHigh;
  }

  public void setTaxonOrderHigh(double taxonOrderHigh) {
    this.taxonOrderHigh = taxonOrderHigh;
  }

  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
