/*
 * Holds one lifelist record: who saw which species, when, and under which ids and location name,
 * plus seqNumber. It also supplies, as static strings, the SQL that creates the lifelist table and
 * its username index. The instance fields and the table SQL are independent, so changing one does
 * not change the other.
 */
package com.labs.merlinbirdid.persistence.room.model;

import java.util.Date;

@SuppressWarnings("unused")
public class LifelistEntryModel {
  private long id;
  private String username;
  private String speciesCode;
  private Date obsDt;
  private String subId;
  private String locId;
  private String locationName;
  private String seqNumber;

  /**
   * The lifelist table as version 14 first created it; seqNumber and the other indices came in
   * later migrations.
   */
  public static String getCreateTable() {
    return "CREATE TABLE IF NOT EXISTS `lifelist` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `speciesCode` TEXT NOT NULL, `obsDt` INTEGER, `subId` TEXT, `locId` TEXT, `locationName` TEXT)";
  }

  /**
   * Creates an index on username only; IF NOT EXISTS makes a second run do nothing.
   */
  public static String getCreateIndex() {
    return "CREATE INDEX IF NOT EXISTS `index_lifelist_username` ON `lifelist` (`username`)";
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getSpeciesCode() {
    return speciesCode;
  }

  public void setSpeciesCode(String speciesCode) {
    this.speciesCode = speciesCode;
  }

  public Date getObsDt() {
    return obsDt;
  }

  public void setObsDt(Date obsDt) {
    this.obsDt = obsDt;
  }

  public String getSubId() {
    return subId;
  }

  public void setSubId(String subId) {
    this.subId = subId;
  }

  public String getLocId() {
    return locId;
  }

  public void setLocId(String locId) {
    this.locId = locId;
  }

  public String getLocationName() {
    return locationName;
  }

  public void setLocationName(String locationName) {
    this.locationName = locationName;
  }

  public String getSeqNumber() {
    return seqNumber;
  }

  public void setSeqNumber(String seqNumber) {
    this.seqNumber = seqNumber;
  }
}
