/*
 * Looks up a species by code in the Room taxonomy table, using the current common-name locale, and
 * copies its taxonomy fields into a new BirdModel. It returns null when no row matches that code
 * and language.
 */
package com.labs.merlinbirdid.model;

import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.persistence.room.MerlinRoomDatabase;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.taxonomy.BirdModel;
import com.labs.merlinbirdid.util.BaseApplication;

import javax.annotation.Nullable;

public class BirdModelBuilder {

    private MerlinRoomDatabase database;


    /**
     * Gets the shared database from the application context once per builder instance.
     */
    public BirdModelBuilder(){
        database = MerlinRoomDatabase.getDatabase( BaseApplication.context );

    }


    @Nullable
    public BirdModel createBird( String speciesCode ) {

        return createFromTaxon( speciesCode );
    }


    private BirdModel createFromTaxon( String speciesCode ) {

        String language = LanguageManager.getCommonNameLocaleString( BaseApplication.context );
        // The row is keyed by both species code and language, so the same code can miss under one
        // locale.
        BirdData bird = database.taxonomyDao().getBird( speciesCode, language );

        if( bird != null ) {
            // Only the code, scientific name, taxon order and group id are copied from the row.
            BirdModel birdModel = new BirdModel();

            birdModel.setSpeciesCode( bird.getSpeciesCode() );
            birdModel.setScientificName( bird.getScientificName() );
            birdModel.setOrder( bird.getTaxonOrder() );
            birdModel.setGroupId( bird.getGroupId() );

            return birdModel;
        }

        return null;

    }


}
