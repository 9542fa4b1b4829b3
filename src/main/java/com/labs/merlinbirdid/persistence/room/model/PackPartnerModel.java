/*
 * Holds one partner of a pack, with a name, a home page URL, a logo URL and the packId that ties
 * it to its pack. PackDao_Impl writes and reads these fields column by column, in the packPartner
 * table.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class PackPartnerModel {
  /**
   * An id of 0 is written as NULL by the packPartner insert in PackDao_Impl, which applies
   * nullif(?, 0) to this column.
   */
  private long id;
  private String name;
  private String homePageUrl;
  private String logoUrl;
  /**
   * getPartners and getPartnersRx select partners by this value, so a partner whose packId is null
   * is never returned by them.
   */
  private String packId;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getHomePageUrl() {
    return homePageUrl;
  }

  public void setHomePageUrl(String homePageUrl) {
    this.homePageUrl = homePageUrl;
  }

  public String getLogoUrl() {
    return logoUrl;
  }

  public void setLogoUrl(String logoUrl) {
    this.logoUrl = logoUrl;
  }

  public String getPackId() {
    return packId;
  }

  public void setPackId(String packId) {
    this.packId = packId;
  }
}
