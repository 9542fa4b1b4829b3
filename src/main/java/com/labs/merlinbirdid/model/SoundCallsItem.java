/*
 * Holds a sound recording's file name, title, author and location, and parcels them as four
 * strings in a fixed order. The location string is also split on its last comma: getLocation
 * returns the part before the comma and getDate the trimmed part after it.
 */
package com.labs.merlinbirdid.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.StringUtils;

public class SoundCallsItem implements Parcelable {
	
	
	private String  soundCallFileName;
	private String title;
	private String author;
	private String location;
	
	public SoundCallsItem(){
		
	}
	
	/**
	 * Field order must match writeToParcel: file name, title, author, location.
	 */
	protected SoundCallsItem( Parcel in ) {
		soundCallFileName = in.readString();
		title = in.readString();
		author = in.readString();
		location = in.readString();
	}
	
	public static final Parcelable.Creator< SoundCallsItem > CREATOR = new Parcelable.Creator< SoundCallsItem >() {
		@Override
		public SoundCallsItem createFromParcel( Parcel in ) {
			return new SoundCallsItem( in );
		}
		
		@Override
		public SoundCallsItem[] newArray( int size ) {
			return new SoundCallsItem[ size ];
		}
	};
	
	public String getSoundCallFileName(){
		return soundCallFileName;
	}
	
	public String getSoundCallAuthor(){
		return author;
	}
	
	public String getSoundCallTitle(){
		return title;
	}
	
	public String getSoundCallLocation(){
		return location;
	}
	
	public void setSoundCallFileName(String file){
		this.soundCallFileName=file;
	}
	
	public void setSoundCallTitle(String title){
		this.title=title;
	}
	
	public void setSoundCallAuthor(String author){
		this.author=author;
	}
	
	public void setSoundCallLocation(String location){
		this.location=location;
	}

	// Location text without the trailing ", date" part
	public String getLocation(){
		// For "Park, County, Spring" this returns "Park, County". With no comma the whole string
		// is returned, and null stays null.
		return StringUtils.substringBeforeLast( this.location, "," );
	}

	// Text after the last comma of the location, trimmed
	public String getDate(){
		// For "Park, County, Spring" this returns "Spring". With no comma the result is an empty
		// string, and a null location gives null.
		return StringUtils.trim( StringUtils.substringAfterLast( this.location, "," ));
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Any new field must be written and read at the same position as in the Parcel constructor.
	 */
	@Override
	public void writeToParcel( Parcel parcel, int i ) {
		parcel.writeString( soundCallFileName );
		parcel.writeString( title );
		parcel.writeString( author );
		parcel.writeString( location );
	}
	
}
