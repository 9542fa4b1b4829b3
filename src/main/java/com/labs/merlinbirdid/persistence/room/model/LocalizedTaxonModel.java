/*
 * Holds the common name of one species code in one locale, with commonNameAscii as a separate
 * field. The setters store each value independently, and the class never derives the ASCII form
 * from commonName, so keeping the two in agreement is up to whoever fills them.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class LocalizedTaxonModel {
  private String speciesCode;
  private String locale;
  private String commonName;
  private String commonNameAscii;

  public String getSpeciesCode() {
    return speciesCode;
  }

  public void setSpeciesCode(String speciesCode) {
    this.speciesCode = speciesCode;
  }

  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public String getCommonName() {
    return commonName;
  }

  public void setCommonName(String commonName) {
    this.commonName = commonName;
  }

  public String getCommonNameAscii() {
    return commonNameAscii;
  }

  public void setCommonNameAscii(String commonNameAscii) {
    this.commonNameAscii = commonNameAscii;
  }
}
