/*
 * Holds one taxon row as plain fields with getters and setters and no checks: species code, order,
 * category, scientific name and group.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class TaxonModel {
  private long id;
  private String speciesCode;
  /**
   * A double, so an order can fall between two whole numbers; sort by comparing the doubles.
   */
  private double taxonOrder;
  private String category;
  private String scientificName;
  /**
   * Stays 0, like id, when the row never sets it, so 0 can't tell "unset" from a real group 0.
   */
  private int groupId;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getSpeciesCode() {
    return speciesCode;
  }

  public void setSpeciesCode(String speciesCode) {
    this.speciesCode = speciesCode;
  }

  public double getTaxonOrder() {
    return taxonOrder;
  }

  public void setTaxonOrder(double taxonOrder) {
    this.taxonOrder = taxonOrder;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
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
}
