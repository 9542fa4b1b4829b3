/*
 * Plain holder that pairs a group id with a taxon order range, given as a low and a high bound.
 * Both bounds are stored as given, with no check between them.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class GroupModel {
  private double taxonOrderLow;
  private double taxonOrderHigh;
  private int groupId;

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
}
