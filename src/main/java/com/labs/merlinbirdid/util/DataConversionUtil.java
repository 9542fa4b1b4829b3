/*
 * Copies a stored BirdData record field by field into a new BirdModel, mapping taxon order to
 * order and sequence number to life-list sequence number.
 */
package com.labs.merlinbirdid.util;

import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.taxonomy.BirdModel;

public class DataConversionUtil {

    /**
     * A null birdData throws NullPointerException on the first getter call.
     */
    public static BirdModel toBirdModel(BirdData birdData) {
        BirdModel birdModel = new BirdModel();
        birdModel.setCommonName(birdData.getCommonName());
        birdModel.setGroupId(birdData.getGroupId());
        birdModel.setGroupName(birdData.getGroupName());
        birdModel.setOrder(birdData.getTaxonOrder());
        birdModel.setScientificName(birdData.getScientificName());
        birdModel.setSpeciesCode(birdData.getSpeciesCode());
        birdModel.setObsDt(birdData.getObsDt());
        birdModel.setLocationName(birdData.getLocationName());
        birdModel.setLifeListSeqNumber(birdData.getSeqNumber());

        return birdModel;
    }
}
