package com.labs.merlinbirdid.repository;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.app.lifelist.LifelistSortOption;
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation;
import com.labs.merlinbirdid.core.util.NetworkBoundResource;
import com.labs.merlinbirdid.core.util.Resource;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.core.webservices.retrofit.ApiResponse;
import com.labs.merlinbirdid.core.webservices.retrofit.RetrofitProvider;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.persistence.room.model.LifelistEntryModel;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.DataConversionUtil;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import edu.nornedor.birds.ebird.api.lifelist.LifelistResponse;
import edu.nornedor.birds.ebird.api.lifelist.LifelistWebService;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Repository that operates against lifelists - the list of ebird taxa users have seen.
 */
public class LifelistRepository extends BaseAppDatabaseRepository {

    /**
     * The auth token is appended to this prefix as-is to form an HTTP Basic Authorization header
     * value.
     */
    private static final String BASIC = "Basic ";

    private LifelistWebService mWebService;

    /**
     * Both stay null until updateCredentials is called. The network calls and the per-user DB
     * queries read them at call time.
     */
    private String mUsername;
    private String mAuthToken;

    /**
     * Placeholders are enabled and pages hold 25 items, prefetching 25 ahead. The same config
     * serves both the stored lifelist and search.
     */
    private PagedList.Config mPagedListConfig = new PagedList.Config.Builder().setEnablePlaceholders(true)
            .setPrefetchDistance(25).setPageSize(25).build();

    // mapper that simply converts a BirdData to an ExploreBirdsItem
    private final Function<BirdData, ExploreBirdsItem> mExploreBirdsItemMapper =
            new Function<BirdData, ExploreBirdsItem>() {
                @Override
                public ExploreBirdsItem apply(BirdData input) {
                    // Null rows map to null items rather than throwing.
                    if (input != null) {
                        return new ExploreBirdsItem(DataConversionUtil.toBirdModel(input));
                    }
                    return null;
                }
    };

    /**
     * This is resolved once per instance, after the superclass constructor has run. A later
     * language change is not picked up by an existing repository.
     */
    private final String mCommonNameLanguage = LanguageManager.getCommonNameLocaleString(mApplication);


    public LifelistRepository(Application application) {
        super(application);

        initWebService();
    }

    private void initWebService() {
        mWebService = RetrofitProvider.INSTANCE.getRetrofit().create(LifelistWebService.class);
    }

    public LiveData<Integer> getLifelistCount() {
        Timber.v("getLifelistCount()");
        // This uses the username from updateCredentials, which is null before that call.
        return getLifelistCount(mUsername);
    }

    /**
     * Return a {@code LiveData<Integer>} containing the number of entries a stored copy of a user's
     * lifelist contains.
     */
    public LiveData<Integer> getLifelistCount(String username) {
        Timber.v("getLifelistCount(): username = %s", username);
        return mDatabase.lifelistDao().countLifelist(username);
    }

    /**
     * Return a {@code Single<Integer>} containing the number of entries a stored copy of a user's
     * lifelist contains.
     */
    public Single<Integer> rxGetLifelistCount(String username) {
        return mDatabase.lifelistDao().rxCountLifelist(username);
    }

    /**
     * Return a {@code LiveData<Resource<PagedList<ExploreBirdsItem>>>} if the return resource
     * contains lifelist data.
     *
     * @param loadFromNetwork Should the repository load new data from the network?
     */
    public LiveData<Resource<PagedList<ExploreBirdsItem>>> getLifelist(boolean loadFromNetwork) {

        return new NetworkBoundResource<PagedList<ExploreBirdsItem>, LifelistResponse>() {

            @Override
            protected void saveCallResult(LifelistResponse resp) {
                Timber.d("saveCallResult(): resp = %s", resp);
                saveResponseToDb(resp);
            }

            @Override
            protected boolean shouldFetch(PagedList<ExploreBirdsItem> data) {
                Timber.d("shouldFetch()");
                // Whether to fetch depends only on the caller's flag, never on what is cached.
                return loadFromNetwork; // intentionally disregarding data
            }

            @Override
            protected LiveData<PagedList<ExploreBirdsItem>> loadFromDb() {
                Timber.d("loadFromDb()");
                return getStoredLifelist();
            }

            @Override
            protected LiveData<ApiResponse<LifelistResponse>> createCall() {
                Timber.d("createCall()");
                return mWebService.getLifelistLiveData(BASIC + mAuthToken);
            }

        }.getAsLiveData();
    }

    /**
     * Persist an {@code LifelistResponse} to the local DB.
     */
    private void saveResponseToDb(LifelistResponse resp) {
        Timber.d("saveResponseToDb()");
        SharedPreferenceHelper.addLifelistUser(mUsername);
        List<LifelistEntryModel> lifelist = fromLifelistResponse(resp);
        // The array is taken before the transaction. Its length, which is the response count and
        // not the DB count, feeds analytics below.
        LifelistEntryModel[] models = lifelist.toArray(new LifelistEntryModel[lifelist.size()]);

        // Delete, insert and renumbering share one transaction, so readers never see a
        // half-replaced or unnumbered lifelist.
        mDatabase.runInTransaction(() -> {
            mDatabase.lifelistDao().deleteAllByUsername(mUsername);
            mDatabase.lifelistDao().insert(models);

            // enforce the seq numbers (ascending sort by ObsDt)
            List<LifelistEntryModel> sortedModels = mDatabase.lifelistDao()
                    .sortedByObsDt(mUsername);

            // Sequence numbers are 1-based strings in ObsDt order. Three entries become "1", "2"
            // and "3".
            int seqNum = 0;
            for (LifelistEntryModel model : sortedModels) {
                model.setSeqNumber(String.valueOf(++seqNum));
            }
            LifelistEntryModel[] modelsToUpdate = sortedModels.toArray(new LifelistEntryModel[0]);
            mDatabase.lifelistDao().update(modelsToUpdate);
        });

        // update the app-analytics for this update
        AppTracking.onLifelistCountUpdate(models.length);
    }

    LiveData<PagedList<ExploreBirdsItem>> getStoredLifelist() {
        return new LivePagedListBuilder<>(getPagedListFactory(), mPagedListConfig).build();
    }

    /**
     * @return A {@code DataSource.Factory}, mapped using {@link #mExploreBirdsItemMapper} for use
     * with a paging list builder
     */
    private DataSource.Factory<Integer, ExploreBirdsItem> getPagedListFactory() {
        // The sort preference is read each time a factory is built, so a changed option only
        // applies to a newly built PagedList. The default branch covers taxon order and any other
        // option.
        LifelistSortOption sort = SharedPreferenceHelper.getLifelistSortOption();

        switch (sort) {
            case OLDEST_FIRST:
                return mDatabase.lifelistDao()
                        .getLifelistSortByOldestFirst(mCommonNameLanguage, mUsername)
                        .map(mExploreBirdsItemMapper);
            case NEWEST_FIRST:
                return mDatabase.lifelistDao()
                        .getLifelistSortByNewestFirst(mCommonNameLanguage, mUsername)
                        .map(mExploreBirdsItemMapper);
            default:
                return mDatabase.lifelistDao()
                        .getLifelistSortByTaxon(mCommonNameLanguage, mUsername)
                        .map(mExploreBirdsItemMapper);
        }

    }

    /*---------------------------- CONVERTER METHODS ---------------------------*/

    /**
     * Convert a {@code LifelistResponse} to a {@code List<LifelistEntryModel>}.
     * @return A list of {@code LifelistEntryModel} representing the given {@code LifelistResponse},
     * or an empty list depending on the parameter state
     */
    private List<LifelistEntryModel> fromLifelistResponse(LifelistResponse resp) {
        List<LifelistEntryModel> lm = new ArrayList<>();
        // A null response or null sightings gives an empty list. saveResponseToDb then clears the
        // user's stored lifelist.
        if (resp != null && resp.sightings != null) {
            for (LifelistResponse.Sighting s : resp.sightings) {
                if (s == null) continue;

                LifelistEntryModel model = LifelistEntryAdapter.INSTANCE.fromSighting(s);
                model.setUsername(mUsername);
                lm.add(model);
            }
        }

        return lm;
    }

    /* ----------------------------------- INTERFACE METHODS ---------------------------------- */

    /**
     * Update the credentials associated with this repository.
     */
    public void updateCredentials(String username, String authToken) {
        // These take effect for later calls. There is no synchronization with calls already
        // running.
        mUsername = username;
        mAuthToken = authToken;
    }

    public LiveData<PagedList<ExploreBirdsItem>> search(SearchOptions options) {
        // get the query
        SearchLifelistSqlHelper sqlHelper = new SearchLifelistSqlHelper(options);
        DataSource.Factory<Integer, ExploreBirdsItem> factory = mDatabase.searchDao()
                .search(sqlHelper.getQuery()).map(birdModel -> {
                    if (birdModel != null) {
                        return new ExploreBirdsItem(DataConversionUtil.toBirdModel(birdModel));
                    }
                    return null;
                });

        return new LivePagedListBuilder<>(factory, mPagedListConfig).build();
    }

    /**
     * @return A {@code Completable} that will update the lifelist by making a call to the web
     * service and resubmitting this data to the database layer (if successful)
     */
    public Completable updateLifelistFromNetwork() {
        // Network errors become a failed ApiResponse, so a failed fetch completes normally and
        // leaves the stored lifelist unchanged. Errors thrown while saving still propagate.
        return Completable.fromSingle(
                mWebService.getLifeList(BASIC + mAuthToken)
                        .map(lifelistResponse -> new ApiResponse<>(lifelistResponse))
                        .onErrorResumeNext(throwable -> Single.just(new ApiResponse<>(throwable)))
                        .doOnSuccess(new Consumer<ApiResponse<LifelistResponse>>() {
                            @Override
                            public void accept(ApiResponse<LifelistResponse> resp) throws Exception {
                                Timber.v("updateLifelistFromNetwork.accept(): received lifelist response: %s", resp);
                                if (resp != null && resp.isSuccessful() && resp.body != null) {
                                    saveResponseToDb(resp.body);
                                } else {
                                    Timber.w("updateLifelistFromNetwork(): response failed - skipping the update");
                                }
                            }
                        })
        );
    }

    /**
     * Add a {@code SaveConfirmation} to the lifelist assuming it is not already present and
     * considered to be a lifer before saving it
     * @return {@code Completable}
     */
    public Completable addSavedSighting(SaveConfirmation saveConfirmation, String username) {
        Timber.v("addSavedSighting(): confirmation = %s for %s", saveConfirmation, username);
        // The defaultIfEmpty argument is built eagerly, even when an entry exists. A stored entry
        // has an id above 0, while the default has id 0 and so gets inserted.
        return mDatabase.lifelistDao().findBySpeciesCode(saveConfirmation.getSummary().getSpeciesCode(), username)
                .defaultIfEmpty(fromSaveConfirmation(saveConfirmation, username))
                .flatMapCompletable(lifelistEntryModel -> {
                    if (lifelistEntryModel.getId() > 0) {
                        // not a lifer so skip it
                        Timber.v("addSavedSighting(): not a lifer, skip it");
                        return Completable.complete();
                    }
                    return insertSavedSighting(lifelistEntryModel, username);
                }).subscribeOn(Schedulers.io());
    }

    private Completable insertSavedSighting(LifelistEntryModel lifelistEntryModel, String username) {
        Timber.v("insertSavedSighting()");
        // The new sequence number is the current count plus one, so 41 entries give "42". Counting
        // and inserting are separate steps, not one transaction.
        return mDatabase.lifelistDao().rxCountLifelist(username).flatMapCompletable(integer -> {
            lifelistEntryModel.setSeqNumber(String.valueOf(++integer));
            return Completable.fromAction(() -> {
                Timber.v("insertSavedSighting(): inserting %s", lifelistEntryModel);
                mDatabase.lifelistDao().insert(lifelistEntryModel);
            });
        });
    }

    /**
     * Convert the given {@code SaveConfirmation} to a {@code LifelistEntryModel} to save in the
     * lifelist db.
     */
    private LifelistEntryModel fromSaveConfirmation(SaveConfirmation saveConfirmation, String username) {
        LifelistEntryModel model = new LifelistEntryModel();

        model.setLocationName(saveConfirmation.getSummary().getSite().getDisplayName());
        model.setLocId(saveConfirmation.getSummary().getSite().getLocId());
        model.setObsDt(saveConfirmation.getSummary().getDate());
        model.setSpeciesCode(saveConfirmation.getSummary().getSpeciesCode());
        model.setSubId(saveConfirmation.getSubId());
        model.setUsername(username);
        // An id of 0 marks the model as not yet stored, which is what addSavedSighting checks.
        model.setId(0L);

        return model;
    }

    /**
     * Locate an entry that matches the given speciesCode for the given username.
     * @return A {@code Maybe} containing a {@code LifelistEntryModel} if found; empty otherwise
     */
    public Maybe<LifelistEntryModel> findInLifelist(String speciesCode, String username) {
        // Subscribing on the io scheduler keeps the Room query off the main thread.
        return mDatabase.lifelistDao().findBySpeciesCode(speciesCode, username)
                .subscribeOn(Schedulers.io());
    }

}
