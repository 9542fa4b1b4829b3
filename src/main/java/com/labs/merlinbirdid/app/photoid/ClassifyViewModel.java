/*
 * Backs the photo classification screen by turning a bitmap into a list of Bird objects, filtered
 * by how often each species is recorded at the chosen location. The saved location is looked up by
 * the current city, the bitmap is classified on the computation executor, and any frequency
 * lookups run on the disk I/O executor. Each result is posted to a new LiveData that the caller
 * observes, so every step can be chained with switchMap. When no location, recognitions or
 * frequency data exist, the recognitions are converted to birds without filtering. The pending
 * frequency query is kept in a CompositeDisposable that is cleared when the view model goes away.
 */
package com.labs.merlinbirdid.app.photoid;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.BirdModelBuilder;
import com.labs.merlinbirdid.model.SpeciesNavEntry;
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.photoid.BirdImageClassifierFactory;
import edu.nornedor.birds.photoid.Recognition;
import com.labs.merlinbirdid.repository.FrequencyRepository;
import com.labs.merlinbirdid.repository.LocationRepository;
import com.labs.merlinbirdid.repository.SpeciesNavRepository;
import com.labs.merlinbirdid.taxonomy.BirdModel;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.FileUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class ClassifyViewModel extends AndroidViewModel {
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private LocationRepository mLocationRepository;
    private FrequencyRepository mFrequencyRepository;
    private SpeciesNavRepository mSpeciesNavRepository;
    private BirdModelBuilder mBirdBuilder;

    public ClassifyViewModel(Application application) {
        super(application);
        mLocationRepository = new LocationRepository(application);
        mFrequencyRepository = new FrequencyRepository(application);
        mSpeciesNavRepository = new SpeciesNavRepository(application);
        mBirdBuilder = new BirdModelBuilder();
    }

    LiveData<LocationModel> getLocationForClassification() {
        final String city = BirdIdDataManager.getInstance().getCity();
        Timber.v("getLocationForClassification(): city = %s", city);
        // The city comes from the shared BirdIdDataManager, so the location follows whatever city
        // was last stored there.
        return mLocationRepository.getSavedLocation(city);
    }

    LiveData<List<Recognition>> classify(final Bitmap bitmap) {
        Timber.d("classify()");
        final MutableLiveData<List<Recognition>> result = new MutableLiveData<>();
        // Classification blocks on blockingGet, so it is run on the computation executor and the
        // result is sent back with postValue, which is safe to call from a worker thread.
        AppExecutors.getInstance().computation().execute(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    List<Recognition> results = BirdImageClassifierFactory.Companion.getInstance(getApplication()).getClassifier().identify(bitmap).blockingGet();
                    Timber.d("classify(): results = %s", results);
                    result.postValue(results);
                } else {
                    // A null bitmap posts null; filterByFrequency then converts that null into an
                    // empty bird list.
                    result.postValue(null);
                }
            }
        });
        return result;
    }

    /**
     * Keeps only recognitions with a frequency of zero or more for this location and date, and
     * stores that value as the bird's abundance. For example, with frequencies 0.2, -1 and none,
     * only the first is kept, with abundance 0.2. Order follows the recognitions, and species the
     * builder doesn't know are dropped.
     */
    private void internalFilterByFrequency(final LocationModel location, final List<Recognition> recognitions, final MutableLiveData<ArrayList<Bird>> results) {
        Timber.d("internalFilterByFrequency()");
        // Each recognition needs its own frequency query, so the loop runs on the disk I/O
        // executor and posts the finished list once.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bird> finalList = new ArrayList<>();
                final Date date = getDateForFrequencyFilter();
                Timber.d("internalFilterByFrequency(): date = %s", date);
                for (final Recognition recognition : recognitions) {
                    if (recognition != null) {
                        FrequencyModel frequencyModel = mFrequencyRepository.getFrequency(location, recognition.getTitle(), date);
                        Timber.d("internalFilterByFrequency(): frequencyModel for %s = %s", recognition.getTitle(), frequencyModel);
                        if (frequencyModel != null && frequencyModel.getFrequencyValue() >= 0f) {
                            Bird bird = getBird(recognition);
                            if (bird != null) {
                                bird.setAbundance(frequencyModel.getFrequencyValue());
                                finalList.add(bird);
                            }
                        }
                    }
                }
                Timber.d("internalFilterByFrequency(): final list = %s", finalList);
                results.postValue(finalList);
            }
        });
    }

    LiveData<ArrayList<Bird>> filterByFrequency(final List<Recognition> recognitions, final LocationModel location) {
        Timber.d("filterByFrequency(): recognitions = %s", recognitions);
        Timber.d("filterByFrequency(): location = %s", location);
        final MutableLiveData<ArrayList<Bird>> results = new MutableLiveData<>();
        // Without a location or recognitions there is nothing to filter, so the else branch
        // converts directly; a null recognition list becomes an empty list.
        if (location != null && recognitions != null) {
            //Check to see if we have frequency data for the location
            mDisposables.add(
                    mFrequencyRepository.rxFindFrequencies(location)
                            .subscribe(new BiConsumer<FrequencyRepository.FrequenciesResult, Throwable>() {
                                @Override
                                public void accept(final FrequencyRepository.FrequenciesResult fr, final Throwable throwable) throws Exception {
                                    if (throwable != null) {
                                        Timber.i(throwable, "filterByFrequency()");
                                    }
                                    //If no frequency data available, just return list
                                    if (throwable != null ||
                                            fr.error != null ||
                                            fr.frequencies == null ||
                                            fr.frequencies.isEmpty()) {
                                        Timber.i("filterByFrequency(): frequency data not available: %s",
                                                fr != null ? fr.error : "N/A");
                                        results.postValue(convert(recognitions));
                                    } else {
                                        // If frequency data available filter by frequency
                                        internalFilterByFrequency(location, recognitions, results);
                                    }
                                }
                            })
            );
        } else {
            results.postValue(convert(recognitions));
        }
        return results;
    }

    /**
     * Turns recognitions into birds without filtering, skipping null recognitions and species the
     * builder doesn't know; null input gives an empty list.
     */
    private ArrayList<Bird> convert(List<Recognition> results) {
        ArrayList<Bird> finalResults = new ArrayList<>();
        if (results != null) {
            for (Recognition result : results) {
                if (result != null) {
                    Bird bird = getBird(result);
                    if (bird != null) {
                        Timber.d("convert(): adding %s", bird.getSpeciesCode());
                        finalResults.add(bird);
                    }
                }
            }
        }
        return finalResults;
    }

    private Bird getBird(Recognition rec) {
        // The recognition title is used as the species code for the builder; a null model means
        // the code is unknown, and the caller drops it.
        String speciesCode = rec.getTitle();
        Timber.d("getBird(): Looking for %s", speciesCode);
        BirdModel model = mBirdBuilder.createBird(speciesCode);
        if (model != null) {
            Bird bird = new Bird(model);
            // Image tiles are attached here, so birds from both the filtered and unfiltered paths
            // carry them.
            bird.setImageTileItems(FileUtil.getImageTileItems(bird, getApplication()));
            return bird;
        } else {
            return null;
        }
    }

    private boolean isUserProvidedDate() {
        // Long.MIN_VALUE is the stored value meaning no date was given; any other value counts as
        // a user-chosen date.
        return BirdIdDataManager.getInstance().getDate() > Long.MIN_VALUE;
    }

    private Date getDateForFrequencyFilter() {
        if (isUserProvidedDate()) {
            Timber.d("getDateForFrequencyFilter(): frequency filter will use user-provided date");
            // The stored value is passed to Date as epoch milliseconds.
            return new Date(BirdIdDataManager.getInstance().getDate());
        } else {
            Timber.d("getDateForFrequencyFilter(): frequency filter will use today's date");
            return new Date();
        }
    }

    /**
     * Passes the entries, which may be null, straight to the species navigation repository.
     */
    void updateSpeciesNav(List<SpeciesNavEntry> entries) {
        mSpeciesNavRepository.setNavigateList(entries);
    }

    @Override
    protected void onCleared() {
        // Disposes any frequency query still running, so its callback can't post after the view
        // model is gone.
        mDisposables.clear();
        super.onCleared();
    }


}
