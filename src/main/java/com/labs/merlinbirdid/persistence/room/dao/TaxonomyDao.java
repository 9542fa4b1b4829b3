/*
 * Declares the taxonomy data operations. The bulk operations delete and insert taxa, localized
 * names, taxon codes and the installed taxonomy version. The lookups find species by code and
 * locale and return a plain value, LiveData or an RxJava Maybe.
 */
package com.labs.merlinbirdid.persistence.room.dao;

import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.persistence.room.model.InstalledTaxonomyVersionModel;
import com.labs.merlinbirdid.persistence.room.model.LocalizedTaxonModel;
import com.labs.merlinbirdid.persistence.room.model.TaxonCodeModel;
import com.labs.merlinbirdid.persistence.room.model.TaxonModel;

import io.reactivex.Maybe;

import java.util.List;

public interface TaxonomyDao {
    /**
     * Joins rows aliased a to the single most recent birdOfTheDayHistory entry, the one with the
     * newest dateDisplayed. Because the join is an outer join, every other species keeps its row
     * with NULL botd columns. For example, if that latest entry is species X, only X's row gets
     * botd values.
     */
    String SQL_BIRD_OF_THE_DAY_JOIN =
            "LEFT OUTER JOIN " +
            "(SELECT * from birdOfTheDayHistory ORDER BY dateDisplayed DESC LIMIT 1) as botd " +
            "ON a.speciesCode = botd.speciesCode ";

    void clearInstalledTaxonomyVersion();

    void deleteAllLocalizedTaxa();

    void deleteAllTaxa();

    void deleteAllTaxonCodes();

    LiveData<List<TaxonModel>> findAllTaxa();

    LiveData<BirdData> findBirdName(String speciesCode, String locale);

    LiveData<List<BirdData>> findBirdNames(String[] speciesCodes, String locale);

    LiveData<List<BirdData>> findBySpeciesCodes(String[] speciesCodes, String locale);

    List<String> findSpeciesCodes();

    BirdData getBird(String speciesCode, String locale);

    String getCommonName(String speciesCode, String locale);

    /**
     * A Maybe can complete empty, so callers can tell that no version is installed apart from an
     * error.
     */
    Maybe<String> getInstalledTaxonomyVersion();

    void insertInstalledTaxonomyVersion(InstalledTaxonomyVersionModel installedTaxonomyVersion);

    void insertLocalizedTaxa(LocalizedTaxonModel... localizedTaxa);

    void insertTaxa(TaxonModel... taxa);

    void insertTaxonCodes(TaxonCodeModel... taxonCodes);

    /**
     * Takes the same arguments as findBirdName but returns a Maybe, which can complete empty when
     * no matching bird exists.
     */
    Maybe<BirdData> rxFindBirdName(String speciesCode, String locale);
}
