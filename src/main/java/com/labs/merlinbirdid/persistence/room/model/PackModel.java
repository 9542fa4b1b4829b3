/*
 * Plain mutable holder describing one pack: a numeric id, a separate packId string, two dates
 * (dateInstalled and dateAvailable), size and sizeUncompressed, an image URL and two flags. It
 * does no validation, and either Date may be null.
 */
package com.labs.merlinbirdid.persistence.room.model;

import java.util.Date;

@SuppressWarnings("unused")
public class PackModel {
  /**
   * id is a long, kept separate from the string packId.
   */
  private long id;
  private String packId;
  private Date dateInstalled;
  private long size;
  private long sizeUncompressed;
  private Date dateAvailable;
  private String imgUrl;
  /**
   * The two flags are read through isLegacy() and isExtended() and written through setLegacy and
   * setExtended.
   */
  private boolean isLegacy;
  private boolean isExtended;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getPackId() {
    return packId;
  }

  public void setPackId(String packId) {
    this.packId = packId;
  }

  public Date getDateInstalled() {
    return dateInstalled;
  }

  public void setDateInstalled(Date dateInstalled) {
    this.dateInstalled = dateInstalled;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getSizeUncompressed() {
    return sizeUncompressed;
  }

  public void setSizeUncompressed(long sizeUncompressed) {
    this.sizeUncompressed = sizeUncompressed;
  }

  public Date getDateAvailable() {
    return dateAvailable;
  }

  public void setDateAvailable(Date dateAvailable) {
    this.dateAvailable = dateAvailable;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public boolean isLegacy() {
    return isLegacy;
  }

  public void setLegacy(boolean legacy) {
    isLegacy = legacy;
  }

  public boolean isExtended() {
    return isExtended;
  }

  public void setExtended(boolean extended) {
    isExtended = extended;
  }
}
