/*
 * Looks up taxonomy rows by species code through the database's taxonomy DAO, and the name lookups
 * pass the common-name locale that LanguageManager gives for the application. findBirdNames splits
 * a large code array into chunks and queries each chunk as its own LiveData. It merges them
 * through a MediatorLiveData, and the posted list keeps chunk order because results are keyed by
 * chunk number in a TreeMap.
 */
package com.labs.merlinbirdid.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.persistence.room.model.BirdData;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;

import timber.log.Timber;

@Deprecated
public class TaxonomyRepository extends BaseAppDatabaseRepository {
    private static final String CATEGORY_SPECIES = "species";
    private static final String CATEGORY_SUBSPECIES = "issf";
    private static final String CATEGORY_SLASH = "slash";

    public TaxonomyRepository(Application application) {
        super(application);
    }

    /**
     * Passes the username straight through, and no locale string is supplied here, unlike the name
     * lookups.
     */
    public LiveData<List<BirdData>> findTaxa(String[] speciesCodes, String username) {
        return mDatabase.taxonomyDao().findBySpeciesCodes(speciesCodes, username);
    }

    /**
     * Maybe form of findBirdName; both read the locale string again on each call.
     */
    public Maybe<BirdData> rxFindBirdName(String speciesCode) {
        return mDatabase.taxonomyDao().rxFindBirdName(speciesCode,
                LanguageManager.getCommonNameLocaleString(mApplication));
    }

    public LiveData<BirdData> findBirdName(String speciesCode) {
        return mDatabase.taxonomyDao().findBirdName(speciesCode,
                LanguageManager.getCommonNameLocaleString(mApplication));
    }

    /**
     * Largest number of codes passed to one DAO query.
     */
    private static final int TAXONOMY_CHUNK_SIZE = 998;

    // Queries the codes in chunks and merges the results into one LiveData
    public LiveData<List<BirdData>> findBirdNames(String[] speciesCodes) {
        final List<BirdData> allBirds = new ArrayList<>(speciesCodes.length);
        final Map<Integer, List<BirdData>> chunkResults = new TreeMap<>();
        MediatorLiveData<List<BirdData>> mergedLiveData = new MediatorLiveData<>();
        // The current chunk is [chunkStart, chunkEnd). For 2500 codes the remainder is 504 and
        // numChunks is 2 + 1 = 3, giving chunks 0–998, 998–1996 and 1996–2500. For exactly 998
        // codes the remainder is 0 and one chunk is used. For an empty array numChunks is 0, yet
        // the loop still queries once with an empty subarray, and that first emission posts
        // because 1 >= 0.
        int chunkStart = 0;
        int chunkEnd = Math.min(TAXONOMY_CHUNK_SIZE, speciesCodes.length);
        int chunkRemainderSize = speciesCodes.length % TAXONOMY_CHUNK_SIZE;
        int numChunks = (speciesCodes.length / TAXONOMY_CHUNK_SIZE)
                + ((chunkRemainderSize > 0) ? 1 : 0);
        int countQueries = 0;

        while (true) {
            String[] usernamesSubArray =
                    (String[]) ArrayUtils.subarray(speciesCodes, chunkStart, chunkEnd);
            Timber.d("findBirdNames(): %s",
                    ArrayUtils.toString(usernamesSubArray));

            ++countQueries;
            // The chunk number is copied into a final for the observer. It is the TreeMap key, so
            // a later emission from a chunk replaces that chunk's earlier result rather than
            // adding another entry.
            final int countQueriesFinal = countQueries;
            LiveData<List<BirdData>> source = findNames(usernamesSubArray);

            mergedLiveData.addSource(source, new Observer<List<BirdData>>() {
                @Override
                public void onChanged(List<BirdData> birds) {
                    chunkResults.put(countQueriesFinal, birds);

                    // A post happens once every chunk's source has emitted. The posted list is
                    // rebuilt from the latest result of each chunk.
                    if (chunkResults.size() >= numChunks) {
                        allBirds.clear();
                        for (List<BirdData> chunkBirds : chunkResults.values()) {
                            allBirds.addAll(chunkBirds);
                        }
                        mergedLiveData.postValue(allBirds);
                    }
                }
            });

            // The break comes after addSource, so even an empty array adds one source before the
            // loop ends.
            if (countQueries >= numChunks) {
                break;
            }

            chunkStart = chunkEnd;
            chunkEnd = Math.min(chunkEnd + TAXONOMY_CHUNK_SIZE, speciesCodes.length);
        }
        return mergedLiveData;
    }


    /**
     * Reads the locale again on each chunk query.
     */
    private LiveData<List<BirdData>> findNames(String[] speciesCodes) {
        Timber.v("findNames(): size = %d", speciesCodes.length);
        return mDatabase.taxonomyDao().findBirdNames(speciesCodes,
                LanguageManager.getCommonNameLocaleString(mApplication));
    }

}
