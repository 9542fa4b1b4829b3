/*
 * Holds one localized name for a group: a long row id, the int groupId it names, a locale and the
 * name text. Each field has a plain getter and setter, and nothing is checked on set.
 */
package com.labs.merlinbirdid.persistence.room.model;

@SuppressWarnings("unused")
public class GroupNameModel {
  private long id;
  private int groupId;
  private String locale;
  private String name;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public int getGroupId() {
    return groupId;
  }

  public void setGroupId(int groupId) {
    this.groupId = groupId;
  }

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
}
