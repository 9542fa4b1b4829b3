/*
 * Mutable holder pairing a BirdModel with an abundance and an int sort order, with no validation
 * on any field.
 */
package com.labs.merlinbirdid.model;

import com.labs.merlinbirdid.taxonomy.BirdModel;

public class SpeciesNavEntry {

    private BirdModel birdModel;

    /**
     * Defaults to 0, unlike Bird, which starts its abundance at negative infinity.
     */
    private float abundance;

    private int sortOrder;


    public BirdModel getBirdModel() {
        return birdModel;
    }

    public void setBirdModel( BirdModel birdModel ) {
        this.birdModel = birdModel;
    }

    public float getAbundance() {
        return abundance;
    }


    public void setAbundance( float abundance ) {
        this.abundance = abundance;
    }


    public int getSortOrder() {
        return sortOrder;
    }


    public void setSortOrder( int sortOrder ) {
        this.sortOrder = sortOrder;
    }


}
