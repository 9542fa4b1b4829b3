/*
 * Holds one pack's display texts for one locale as plain fields with getters and setters and no
 * checks, so any of them may be null. PackModelToPackAdapter.fromPackModel copies each such row
 * into a PackDescriptor.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class PackTextModel {
  /**
   * Becomes the key of the pack's descriptor map in PackModelToPackAdapter, so if two rows of one
   * pack share a locale, only the texts of the later row are kept.
   */
  private String locale;
  private String name;
  private String description;
  private String longDescription;
  private String creditText;
  /**
   * Copied into PackDescriptor.setPartnerText, which is a differently named field.
   */
  private String partnerRecognitionText;
  private String packId;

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

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getLongDescription() {
    return longDescription;
  }

  public void setLongDescription(String longDescription) {
    this.longDescription = longDescription;
  }

  public String getCreditText() {
    return creditText;
  }

  public void setCreditText(String creditText) {
    this.creditText = creditText;
  }

  public String getPartnerRecognitionText() {
    return partnerRecognitionText;
  }

  public void setPartnerRecognitionText(String partnerRecognitionText) {
    this.partnerRecognitionText = partnerRecognitionText;
  }

  public String getPackId() {
    return packId;
  }

  public void setPackId(String packId) {
    this.packId = packId;
  }
}
