/*
 * Holds one code row tied to a species code as plain fields with getters and setters and no
 * checks. The strings may be null, and the id and the flags stay 0 and false until they are set.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class TaxonCodeModel {
  private long id;
  private String speciesCode;
  private String code;
  /**
   * The three flags are separate booleans, and nothing here keeps them apart, so a row may have
   * several of them true or none.
   */
  private boolean banding;
  private boolean scientific;
  private boolean common;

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

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public boolean isBanding() {
    return banding;
  }

  public void setBanding(boolean banding) {
    this.banding = banding;
  }

  public boolean isScientific() {
    return scientific;
  }

  public void setScientific(boolean scientific) {
    this.scientific = scientific;
  }

  public boolean isCommon() {
    return common;
  }

  public void setCommon(boolean common) {
    this.common = common;
  }
}
