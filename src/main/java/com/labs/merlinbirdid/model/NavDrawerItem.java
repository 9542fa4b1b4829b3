/*
 * Mutable holder pairing a title string with an int icon value.
 */
package com.labs.merlinbirdid.model;

public class NavDrawerItem {
	
	private String title;
	private int icon;
	
	/**
	 * Leaves the title null and the icon 0 until set.
	 */
	public NavDrawerItem()
	{
	}

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}


	public int getIcon() {
		return icon;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setIcon(int icon) {
		this.icon=icon;
	}

	public void setTitle(String title)
	{
		this.title=title;
	}


}
