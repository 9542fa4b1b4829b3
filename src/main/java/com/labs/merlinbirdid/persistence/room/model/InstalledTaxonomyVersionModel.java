/*
 * Holds a long row id and a version string, with plain getters and setters and no parsing or
 * comparison of the version.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class InstalledTaxonomyVersionModel {
  private long id;
  private String version;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
