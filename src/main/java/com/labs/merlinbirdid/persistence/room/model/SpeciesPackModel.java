/*
 * Plain holder that links one species code to one pack id, each read and set through its own
 * getter and setter.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class SpeciesPackModel {
  private String speciesCode;
  private String packId;

  public String getSpeciesCode() {
    return speciesCode;
  }

  public void setSpeciesCode(String speciesCode) {
    this.speciesCode = speciesCode;
  }

  public String getPackId() {
    return packId;
  }

  public void setPackId(String packId) {
    this.packId = packId;
  }
}
