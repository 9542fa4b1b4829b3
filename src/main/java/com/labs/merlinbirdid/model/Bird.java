/*
 * Wraps a BirdModel and passes every taxonomy getter and setter it overrides (species code, names,
 * group, order, observation date, life-list number) through to that wrapped model. On top of that
 * it carries display data: image tiles, abundance, a plumage matching score, a start index and two
 * bird-of-the-day flags. Rarity checks come from the abundance value through FrequencyUtil bins.
 * Parcelling writes the inherited state, then the wrapped model, then its own fields, and the
 * Parcel constructor must read them back in exactly that order.
 */
package com.labs.merlinbirdid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.labs.merlinbirdid.frequency.FrequencyUtil;
import com.labs.merlinbirdid.taxonomy.BirdModel;

import java.util.Date;
import java.util.List;

public class Bird extends BirdModel {

    private BirdModel birdModel;

    private List<ImageTileItem> imageTileItems;

    private float abundance;

    private float plumageMatchingScore;

    private int startIndex;

    private int botdFlag;

    private int botdObservedFlag;


    /**
     * Rejects a null model, because every delegating accessor dereferences it. Abundance starts at
     * negative infinity rather than zero, so isRare and isUncommon bin that value until
     * setAbundance is called.
     */
    public Bird( BirdModel model ) {
        if( model == null )
            throw new IllegalArgumentException( "model cannot be null" );
        this.birdModel = model;
        this.abundance = Float.NEGATIVE_INFINITY;
    }


    /**
     * Reads in the same order that writeToParcel writes: inherited fields, wrapped model, tile
     * list, two floats, three ints. Reordering one side without the other shifts every later
     * value.
     */
    protected Bird( Parcel in ) {

        super( in );

        birdModel = in.readParcelable( BirdModel.class.getClassLoader() );

        // A null list written by writeTypedList comes back here as null, not as an empty list.
        imageTileItems = in.createTypedArrayList( ImageTileItem.CREATOR );

        abundance = in.readFloat();
        plumageMatchingScore = in.readFloat();
        startIndex = in.readInt();
        botdFlag = in.readInt();
        botdObservedFlag = in.readInt();
    }


    /**
     * Any field added here must be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {

        super.writeToParcel( dest, flags );

        dest.writeParcelable( birdModel, flags );
        dest.writeTypedList( imageTileItems );
        dest.writeFloat( abundance );
        dest.writeFloat( plumageMatchingScore );
        dest.writeInt( startIndex );
        dest.writeInt( botdFlag );
        dest.writeInt( botdObservedFlag );
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The Android Parcelable contract requires this; it rebuilds a Bird through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator< Bird > CREATOR = new Parcelable.Creator< Bird >() {
        @Override
        public Bird createFromParcel( Parcel in ) {
            return new Bird( in );
        }


        @Override
        public Bird[] newArray( int size ) {
            return new Bird[ size ];
        }
    };


    public List< ImageTileItem > getImageTileItems() {
        return imageTileItems;
    }


    public void setImageTileItems( List< ImageTileItem > imageTileItems ) {
        this.imageTileItems = imageTileItems;
    }


    public float getAbundance() {
        return abundance;
    }


    public void setAbundance( float abundance ) {
        this.abundance = abundance;
    }


    public float getPlumageMatchingScore() {
        return plumageMatchingScore;
    }


    public void setPlumageMatchingScore( float plumageMatchingScore ) {
        this.plumageMatchingScore = plumageMatchingScore;
    }


    public int getStartIndex() {
        return startIndex;
    }


    public void setStartIndex( int startIndex ) {
        this.startIndex = startIndex;
    }


    /**
     * This accessor and the other overridden taxonomy accessors read and write the wrapped model.
     * A setter called on a Bird therefore changes the BirdModel instance passed to the
     * constructor, and anyone else holding that instance sees the change.
     */
    @Override
    public String getSpeciesCode() {
        return this.birdModel.getSpeciesCode();
    }


    @Override
    public void setSpeciesCode( String speciesCode ) {
        this.birdModel.setSpeciesCode( speciesCode );
    }


    @Override
    public String getCommonName() {
        return this.birdModel.getCommonName();
    }


    @Override
    public void setCommonName( String commonName ) {
        this.birdModel.setCommonName( commonName );
    }


    @Override
    public int getGroupId() {
        return this.birdModel.getGroupId();
    }


    @Override
    public void setGroupId( int groupId ) {
        this.birdModel.setGroupId( groupId );
    }


    @Override
    public String getScientificName() {
        return this.birdModel.getScientificName();
    }


    @Override
    public void setScientificName( String scientificName ) {
        this.birdModel.setScientificName( scientificName );
    }


    @Override
    public double getOrder() {
        return this.birdModel.getOrder();
    }


    @Override
    public void setOrder( double order ) {
        this.birdModel.setOrder( order );
    }


    /**
     * Converts the current abundance to a bin with FrequencyUtil and asks whether that bin counts
     * as rare.
     */
    public boolean isRare() {
       return FrequencyUtil.isRare( FrequencyUtil.getAbundanceBin( getAbundance() ) );
    }


    public boolean isUncommon() {
        return FrequencyUtil.isUncommon( FrequencyUtil.getAbundanceBin( getAbundance() ) );

    }


    @Override
    public String toString() {
        // For abundance 0.25 and botdFlag 1, this gives the species code followed by " 0.25 true".
        return this.getSpeciesCode() + " " + this.getAbundance() + " " + this.isBirdOfTheDay();
    }


    public BirdModel getBirdModel() {
        return birdModel;
    }


    /**
     * Unlike the constructor, this does no null check. Passing null makes the delegating accessors
     * throw NullPointerException.
     */
    public void setBirdModel( BirdModel birdModel ) {
        this.birdModel = birdModel;
    }


    @Override
    public Date getObsDt() {
        return this.birdModel.getObsDt();
    }


    @Override
    public void setObsDt( Date dt ) {
        this.birdModel.setObsDt( dt );
    }


    @Override
    public String getLifeListSeqNumber() {
        return this.birdModel.getLifeListSeqNumber();
    }


    @Override
    public void setLifeListSeqNumber( String number ) {
        this.birdModel.setLifeListSeqNumber( number );
    }


    public int getBotdFlag() {
        return botdFlag;
    }


    public void setBotdFlag( int flag ) {
        this.botdFlag = flag;
    }


    /**
     * Only a flag of exactly 1 counts; values such as 0, 2 or -1 all give false.
     */
    public boolean isBirdOfTheDay() {
        return this.getBotdFlag() == 1;
    }


    public int getBotdObservedFlag() {
        return botdObservedFlag;
    }


    public void setBotdObservedFlag( int flag ) {
        this.botdObservedFlag = flag;
    }


    /**
     * Uses the same exact-1 test as isBirdOfTheDay, but on the observed flag.
     */
    public boolean isBirdOfTheDayObserved() {
        return this.getBotdObservedFlag() == 1;
    }
}
