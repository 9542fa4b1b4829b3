/*
 * Holds five strings describing one image tile: path, bird name, plumage description, metadata and
 * scientific name. The class is both Serializable and Parcelable. The Parcel constructor reads the
 * five strings in the same order that writeToParcel writes them, so the two must change together.
 */
package com.labs.merlinbirdid.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ImageTileItem implements Serializable, Parcelable{


    private String mImagePath;
    private String mBirdName;
    private String mPlumageDescName;
    private String mImageMetaData;
    private String mScientificName;

    public static final String IMG_TILE_KEY = "IMAGETILE";


    public String getScientificName() {
        return mScientificName;
    }


    public void setScientificName( String scientificName ) {
        this.mScientificName = scientificName;
    }


    /**
     * Leaves every field null until the setters fill them.
     */
    public ImageTileItem(){}


    public String getImagePath(){
        return mImagePath;
    }


    public void setImagePath(String imagePath){
        this.mImagePath =imagePath;
    }


    public String getBirdName(){
        return mBirdName;
    }


    public void setBirdName(String birdName){
        this.mBirdName = birdName;
    }


    public String getPlumageDescName(){
        return mPlumageDescName;
    }


    public void setPlumageDescName(String plumageName){
        this.mPlumageDescName = plumageName;
    }




    public String getImageMetaData(){
        return mImageMetaData;
    }


    public void setImageMetaData(String imageMetaData){
        this.mImageMetaData = imageMetaData;
    }


    /**
     * The order is path, bird name, plumage description, metadata, scientific name. It must match
     * writeToParcel; a mismatch silently swaps values between fields.
     */
    public ImageTileItem( Parcel in ) {
        mImagePath = in.readString();
        mBirdName = in.readString();
        mPlumageDescName = in.readString();
        mImageMetaData = in.readString();
        mScientificName = in.readString();
    }


    /**
     * Used by Parcel.createTypedArrayList and readParcelable to rebuild tiles, including the tile
     * list inside Bird.
     */
    public static final Parcelable.Creator< ImageTileItem > CREATOR = new Parcelable.Creator< ImageTileItem >() {
        @Override
        public ImageTileItem createFromParcel( Parcel in ) {
            return new ImageTileItem( in );
        }


        @Override
        public ImageTileItem[] newArray( int size ) {
            return new ImageTileItem[ size ];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Null fields are allowed here, since Parcel.writeString accepts null and the reader returns
     * null for them.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( mImagePath );
        dest.writeString( mBirdName );
        dest.writeString( mPlumageDescName );
        dest.writeString( mImageMetaData );
        dest.writeString( mScientificName );
    }
}
