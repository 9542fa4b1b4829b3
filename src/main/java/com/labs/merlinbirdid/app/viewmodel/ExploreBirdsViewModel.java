/*
 * Backs the explore-birds screen by turning a saved or edited filter into LiveData streams of
 * paged species lists, group-icon counts, first-letter groups and a summary string. Calls from the
 * UI move onto RxJava io schedulers or the disk executor, and results come back through postValue
 * or on the main thread. Likely-bird queries pass through internalGetLikelyBirds, which first
 * refreshes stale frequency data for the location and then hands on the repository's paged list.
 * Rx subscriptions collect in one CompositeDisposable and long-lived observers are detached in
 * onCleared.
 */
package com.labs.merlinbirdid.app.viewmodel;

import android.app.Application;
import android.location.Address;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilterManager;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.data.InsufficientFrequencyDataException;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.app.packs.v2.repository.PackRepository;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.repository.ExploreBirdsRepository;
import com.labs.merlinbirdid.repository.FrequencyRepository;
import com.labs.merlinbirdid.repository.GroupIconRepository;
import com.labs.merlinbirdid.repository.LocationRepository;
import com.labs.merlinbirdid.repository.SpeciesNavRepository;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.util.LocationUtil;
import com.labs.merlinbirdid.util.arch.SingleLiveEvent;
import com.labs.merlinbirdid.widget.fastscroller.GroupIcon;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class ExploreBirdsViewModel extends AndroidViewModel {
  private FrequencyRepository mFrequencyRepository;
  private LocationRepository mLocationRepository;
  private PackRepository mPackRepository;
  private ExploreBirdsRepository mExploreBirdsRepository;
  private GroupIconRepository mGroupIconRepository;
  private SpeciesNavRepository mSpeciesNavRepository;

  /**
   * Created lazily by getOptions; updateOptions posts to it, so it must have been created by then
   * or the post fails.
   */
  private MutableLiveData<ExploreBirdsFilter> mFilterLiveData;

  /**
   * Shared by every getFilterSummaryText call, so when calls overlap the last summary posted wins.
   */
  private MutableLiveData<String> mFilterSummaryLiveData;
  /**
   * Fed by mFirstLetterObserver from whichever source loadFirstLetterGroupsLikelyBirdsByName
   * attached last, and set to an empty map when that load fails.
   */
  private MutableLiveData<Map<String, Integer>> mFirstLetterGroups;

  /**
   * Called from internalGetLikelyBirds when refreshing frequency data for a location fails.
   */
  private SingleLiveEvent<Void> mFrequencyDataError = new SingleLiveEvent<>();

  private final CompositeDisposable mDisposables = new CompositeDisposable();

  /**
   * The source mFirstLetterObserver is attached to now, kept so it can be detached before a new
   * one is attached or when the model is cleared.
   */
  private LiveData<Map<String, Integer>> mFirstLetterSource;
  private final Observer<Map<String, Integer>> mFirstLetterObserver = map -> mFirstLetterGroups.postValue(map);

  public ExploreBirdsViewModel(Application application) {
    super(application);
    mExploreBirdsRepository = new ExploreBirdsRepository(application);
    mLocationRepository = new LocationRepository(application);
    mPackRepository = new PackRepository(application);
    mFrequencyRepository = new FrequencyRepository(application);
    mGroupIconRepository = new GroupIconRepository(application);
    mSpeciesNavRepository = new SpeciesNavRepository(application);

    mFilterSummaryLiveData = new MutableLiveData<>();
    mFirstLetterGroups = new MutableLiveData<>();
  }

  /**
   * Reads the stored filter on the io scheduler, and emits only while the subscriber is still
   * attached.
   */
  private Single<ExploreBirdsFilter> rxGetSavedFilter() {
    return Single.create(new SingleOnSubscribe<ExploreBirdsFilter>() {
          @Override
          public void subscribe(SingleEmitter<ExploreBirdsFilter> emitter) throws Exception {
            ExploreBirdsFilter filter = ExploreBirdsFilterManager.getSavedFilter();
            if (!emitter.isDisposed()) {
              emitter.onSuccess(filter);
            }
          }
        })
        .subscribeOn(Schedulers.io());
  }

  /**
   * The lock makes the LiveData and its single load happen once even when called from several
   * threads; later calls return the same instance and do no new load. A load error is only logged,
   * leaving the LiveData without a value.
   */
  public LiveData<ExploreBirdsFilter> getOptions() {
    synchronized (this) {
      if (mFilterLiveData == null) {
        mFilterLiveData = new MutableLiveData<>();

        rxGetSavedFilter().subscribe(new SingleObserver<ExploreBirdsFilter>() {
          @Override
          public void onSubscribe(Disposable d) {
            mDisposables.add(d);
          }

          @Override
          public void onSuccess(ExploreBirdsFilter filter) {
            postFilterValue(filter);
          }

          @Override
          public void onError(Throwable e) {
            Timber.w(e, "getOptions(): onError");

          }
        });
      }
    }

    return mFilterLiveData;
  }

  private void postFilterValue(final ExploreBirdsFilter filter) {
    mFilterLiveData.postValue(filter);
  }

  /**
   * A null filter is ignored; otherwise the filter is saved and then posted on the disk executor,
   * so observers see it only after it is stored.
   */
  public void updateOptions(final ExploreBirdsFilter filter) {
    Timber.d("updateOptions(): filter = %s", filter);

    if (filter != null) {
      AppExecutors.getInstance().diskIO().execute(new Runnable() {
        @Override
        public void run() {
          saveFilter(filter);

          Timber.d("updateOptions(): posting filter = %s", filter);
          postFilterValue(filter);
        }
      });
    }
  }

  private void saveFilter(final ExploreBirdsFilter filter) {
    Timber.d("saveFilter(): filter = %s", filter);
    ExploreBirdsFilterManager.save(filter);
  }

  public LiveData<PagedList<ExploreBirdsItem>> getBirdsByPackSortTaxonomically(ExploreBirdsFilter filter, String username) {
    String packId = filter.getPackId();
    boolean hideLifelist = filter.isHideLifelist();
    Timber.d("getBirdsByPackSortTaxonomically(): filter = %s, username = %s", filter, username);
    return mExploreBirdsRepository.getBirdsByPackSortTaxonomically(packId, username, hideLifelist);
  }

  /**
   * Same query shape as getBirdsByPackSortTaxonomically, with counts reordered so the smallest
   * value comes first.
   */
  public LiveData<Map<GroupIcon, Integer>> getGroupIconsBirdsByPackSortTaxonomically(ExploreBirdsFilter filter, String username) {
    final String packId = filter.getPackId();
    final boolean hideLifelist = filter.isHideLifelist();
    return Transformations.map(
        mGroupIconRepository.getGroupIconsBirdsByPackSortTaxonomically(packId, username, hideLifelist),
        this::sortMapByValue
    );
  }

  /**
   * Orders entries by ascending value and copies them into a LinkedHashMap so that order survives.
   * For {A=3, B=1, C=2} the result iterates B, C, A; equal values keep their entry-set order
   * because Collections.sort is stable. Values must be non-null for compareTo.
   */
  private <K, V extends Comparable<? super V>> Map<K, V> sortMapByValue(Map<K, V> map) {
    List<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(map.entrySet());
    Collections.sort(list, new Comparator<Map.Entry<K, V>>() {
      public int compare(Map.Entry<K, V> o1,
                         Map.Entry<K, V> o2) {
        return (o1.getValue()).compareTo(o2.getValue());
      }
    });

    Map<K,V> result = new LinkedHashMap<K, V>();
    for (Map.Entry<K, V> entry : list) {
      result.put(entry.getKey(), entry.getValue());
    }
    return result;
  }

  /**
   * Wraps the first paged list in a result that also says whether the frequency sort is
   * meaningful. With 40 items and 40 species lacking frequency data the wrapper carries
   * InsufficientFrequencyDataException; with 12 it carries no error.
   */
  public LiveData<ExploreBirdsResultWrapper> getLikelyBirdsSortByFrequency(ExploreBirdsFilter filter, String username) {
    Timber.d("getLikelyBirdsSortByFrequency()");

    final String location = filter.getLocation();
    final Date date = new Date(filter.getDate());

    final MutableLiveData<ExploreBirdsResultWrapper> result = new MutableLiveData<>();

    internalGetLikelyBirds(
        location,
        date,
        mExploreBirdsRepository.getLikelyBirds(location, date, ExploreBirdsFilter.SORT_BY_FREQUENCY, username, filter.isHideLifelist())
    ).observeForever(
        new Observer<PagedList<ExploreBirdsItem>>() {
          @Override
          public void onChanged(final PagedList<ExploreBirdsItem> exploreBirdsItems) {
            if (exploreBirdsItems != null && exploreBirdsItems.size() > 0) {
              // A failed count becomes Integer.MAX_VALUE, which is at least any list size, so a
              // counting failure is reported as insufficient frequency data.
              mExploreBirdsRepository.rxCountBirdsWithInsufficientFrequencyData(location, date, username, filter.isHideLifelist())
                  .onErrorReturnItem(Integer.MAX_VALUE)
                  .subscribe(new SingleObserver<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                      mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Integer count) {
                      Timber.v("getLikelyBirdsSortByFrequency(): insufficient frequency data found for %d species", count);
                      result.postValue(
                          createResult(
                              exploreBirdsItems,
                              count >= exploreBirdsItems.size() ? new InsufficientFrequencyDataException() : null
                          )
                      );
                    }

                    @Override
                    public void onError(Throwable e) {
                      Timber.wtf(e, "getLikelyBirdsSortByFrequency(): error counting species without enough frequency data");
                    }
                  });
            } else {
              // A null or empty list skips the count and is posted with no error, so pagedList may
              // be null here.
              result.postValue(
                  createResult(exploreBirdsItems, null)
              );
            }
          }
        }
    );

    return result;
  }

  private ExploreBirdsResultWrapper createResult(PagedList<ExploreBirdsItem> pagedList, Exception exception) {
    ExploreBirdsResultWrapper result = new ExploreBirdsResultWrapper();
    result.error = exception;
    result.pagedList = pagedList;
    return result;
  }

  public LiveData<PagedList<ExploreBirdsItem>> getLikelyBirdsSortByFamily(ExploreBirdsFilter filter, String username) {
    Timber.d("getLikelyBirdsSortByFamily(): username = %s", username);

    final String location = filter.getLocation();
    final Date date = new Date(filter.getDate());
    return internalGetLikelyBirds(
        location,
        date,
        mExploreBirdsRepository.getLikelyBirds(location, date, ExploreBirdsFilter.SORT_BY_FAMILY, username, filter.isHideLifelist())
    );
  }

  /**
   * Uses the taxonomic group-icon query, with counts sorted ascending.
   */
  public LiveData<Map<GroupIcon, Integer>> getGroupIconsLikelyBirdsByFamily(ExploreBirdsFilter filter, String username) {
    final String location = filter.getLocation();
    final Date date = new Date(filter.getDate());
    return Transformations.map(
        mGroupIconRepository.getGroupIconsLikelyBirdsSortTaxonomically(location, date, username, filter.isHideLifelist()),
        this::sortMapByValue
    );
  }

  public LiveData<PagedList<ExploreBirdsItem>> getLikelyBirdsSortByFamilyLikelyFirst(ExploreBirdsFilter filter, String username) {
    final String location = filter.getLocation();
    final Date date = new Date(filter.getDate());
    return internalGetLikelyBirds(
        location,
        date,
        mExploreBirdsRepository.getLikelyBirds(location, date, ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST, username, filter.isHideLifelist())
    );
  }

  /**
   * Uses the query that orders by taxonomy and frequency, with counts sorted ascending.
   */
  public LiveData<Map<GroupIcon, Integer>> getGroupIconsLikelyBirdsByFamilyLikelyFirst(ExploreBirdsFilter filter, String username) {
    final String location = filter.getLocation();
    final Date date = new Date(filter.getDate());
    return Transformations.map(
        mGroupIconRepository.getGroupIconsLikelyBirdsSortTaxonomicallyAndFrequency(location, date, username, filter.isHideLifelist()),
        this::sortMapByValue
    );
  }

  /**
   * Also starts the first-letter group load, so getFirstLetterGroups reflects this same location,
   * date, user and lifelist setting.
   */
  public LiveData<PagedList<ExploreBirdsItem>> getLikelyBirdsSortByName(ExploreBirdsFilter filter, String username) {
    final String location = filter.getLocation();
    final Date date = new Date(filter.getDate());
    loadFirstLetterGroupsLikelyBirdsByName(location, date, username, filter.isHideLifelist());

    return internalGetLikelyBirds(
        location,
        date,
        mExploreBirdsRepository.getLikelyBirds(location, date, ExploreBirdsFilter.SORT_BY_NAME, username, filter.isHideLifelist())
    );
  }

  /**
   * The repository call runs on io; swapping observers runs on the main thread because
   * observeForever must be called there. The old source is detached first, so only the newest
   * query feeds mFirstLetterGroups. On failure the groups become an empty map and the error is
   * only logged.
   */
  private void loadFirstLetterGroupsLikelyBirdsByName(String location, Date date, String username, boolean hideLifelist) {
    Timber.d("loadFirstLetterGroupsLikelyBirdsByName(): location = %s, date = %s", location, date);
    mDisposables.add(
        Single.<LiveData<Map<String, Integer>>>create(
            emitter -> {
              emitter.onSuccess(
                  mGroupIconRepository.getFirstLetterGroupsLikelyBirds(location, date, username, hideLifelist)
              );
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess((data) -> {
              if (mFirstLetterSource != null) {
                mFirstLetterSource.removeObserver(mFirstLetterObserver);
              }
              mFirstLetterSource = data;
              data.observeForever(mFirstLetterObserver);
            })
            .doOnError((e) -> mFirstLetterGroups.postValue(new HashMap<>()))
            .subscribeOn(Schedulers.io())
            .subscribe((data, e) -> {
              if (e != null) {
                Timber.w(e, "loadGroupIconsLikelyBirdsByFamilyLikelyFirst()");
              }
            })
    );
  }

  public Single<LocationModel> getSavedLocation(String locationName) {
    return mLocationRepository.rxGetSavedLocation(locationName)
        .subscribeOn(Schedulers.io());
  }

  /**
   * Checks whether cached frequencies for the location are valid, and if not, loads the saved
   * location and updates its frequency data before handing on pagedListLiveData. The returned
   * LiveData receives one list, either the first one emitted or, on error, whatever value the
   * source already holds.
   */
  private LiveData<PagedList<ExploreBirdsItem>> internalGetLikelyBirds(String location, Date date, LiveData<PagedList<ExploreBirdsItem>> pagedListLiveData) {
    Timber.d("internalGetLikelyBirds(): %s", location);

    final MutableLiveData<PagedList<ExploreBirdsItem>> result = new MutableLiveData<>();
    mDisposables.add(
        mFrequencyRepository.isCacheValid(location)
            .flatMap(b -> {
              Timber.v("internalGetLikelyBirds(): %s", b);
              // A refresh failure raises mFrequencyDataError and is then swallowed by
              // onErrorComplete, so the list is still delivered; only a failure of the cache check
              // itself reaches the error branch in accept.
              if (!b) {
                return mLocationRepository.rxGetSavedLocation(location)
                    .flatMapCompletable(mFrequencyRepository::updateFrequencyData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(e -> {
                      Timber.i(e, "internalGetLikelyBirds()");
                      mFrequencyDataError.call();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorComplete()
                    .andThen(Single.just(true));
              } else {
                return Single.just(b);
              }
            })
            .map(b -> pagedListLiveData)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new BiConsumer<LiveData<PagedList<ExploreBirdsItem>>, Throwable>() {
              @Override
              public void accept(final LiveData<PagedList<ExploreBirdsItem>> lpd, Throwable t) throws Exception {
                if (t != null) {
                  // Post whatever paged list is already loaded
                  Timber.w(t, "internalGetLikelyBirds(): error!");
                  result.postValue(pagedListLiveData.getValue());

                } else {
                  // Observed on the main thread, which observeForever requires; the observer
                  // removes itself after the first value.
                  lpd.observeForever(new Observer<PagedList<ExploreBirdsItem>>() {
                    @Override
                    public void onChanged(PagedList<ExploreBirdsItem> exploreBirdsItems) {
                      Timber.d("doOnEvent(): onChanged");

                      // Only the first emitted list is forwarded
                      lpd.removeObserver(this);

                      result.postValue(exploreBirdsItems);
                      Timber.d("internalGetLikelyBirds(): posted items");
                    }
                  });
                }
              }
            })
    );

    return result;
  }

  /**
   * Resolves the address to a named location, creating it from the address coordinates when lookup
   * fails, then loads its frequencies. Posts true only when a non-null frequency result has no
   * error, and false on any failure in the chain.
   */
  public LiveData<Boolean> prepareHereNow(final Address address) {
    Timber.d("saveLocationAndPrepareFrequencies(): address = %s", address);

    final MutableLiveData<Boolean> result = new MutableLiveData<>();

    final String locationName = LocationUtil.getLocationName(address);

    mDisposables.add(
        mLocationRepository.rxGetSavedLocation(locationName)
            .onErrorResumeNext(new Single<LocationModel>() {
              @Override
              protected void subscribeActual(SingleObserver<? super LocationModel> observer) {
                Timber.d("prepareHereNow(): couldn't find location %s", locationName);

                try {
                  LocationModel locationModel = storeLocation(locationName, new LatLng(address.getLatitude(), address.getLongitude()));

                  Timber.d("prepareHereNow(): inserted location %s", locationName);

                  observer.onSuccess(locationModel);

                } catch (Exception e) {
                  Timber.d(e, "prepareHereNow(): error inserting new location %s", locationName);

                  observer.onError(e);
                }
              }
            })
            .flatMap(new Function<LocationModel, SingleSource<FrequencyRepository.FrequenciesResult>>() {
              @Override
              public SingleSource<FrequencyRepository.FrequenciesResult> apply(LocationModel locationModel) throws Exception {
                Timber.v("prepareHereNow.flatMap(): getting frequencies for location %s", locationModel.getName());
                return mFrequencyRepository.rxFindFrequencies(locationModel);
              }
            })
            .map(new Function<FrequencyRepository.FrequenciesResult, Boolean>() {
              @Override
              public Boolean apply(FrequencyRepository.FrequenciesResult frequenciesResult) throws Exception {
                return frequenciesResult != null && frequenciesResult.error == null;
              }
            })
            .subscribeOn(Schedulers.io())
            .doOnError(e -> Timber.w(e))
            .subscribe(new BiConsumer<Boolean, Throwable>() {
              @Override
              public void accept(Boolean b, Throwable t) throws Exception {
                // When t is non-null b is not used, so a null b is never unboxed on the error
                // path.
                boolean r = t == null ? b.booleanValue() : false;
                result.postValue(r);
              }
            })
    );

    return result;
  }

  /**
   * Saves the new location through the repository and returns the same model instance it filled
   * in.
   */
  private LocationModel storeLocation(String locationName, LatLng latLng) {
    Timber.d("storeLocation(): name = %s", locationName);
    LocationModel location = new LocationModel();
    if (latLng == null) {
      throw new IllegalArgumentException("Coordinates cannot be null");
    }

    location.setLatitude(latLng.latitude);
    location.setLongitude(latLng.longitude);
    location.setName(locationName);
    mLocationRepository.saveOrUpdate(location);

    return location;
  }

  /**
   * Runs on the disk executor because the pack name is read from the repository; returns the
   * shared mFilterSummaryLiveData right away, before the text is posted.
   */
  public LiveData<String> getFilterSummaryText(final ExploreBirdsFilter filter) {
    AppExecutors.getInstance().diskIO().execute(new Runnable() {
      @Override
      public void run() {
        // filter option 10 selects likely birds by location and date
        if (filter.getFilterOption() != ExploreBirdsFilter.FILTER_OPTION_LIKELY) {
          mFilterSummaryLiveData.postValue(getPackFilterSummaryText(filter));
        } else {
          mFilterSummaryLiveData.postValue(getLikelyFilterSummaryText(filter));
        }
      }
    });

    return mFilterSummaryLiveData;
  }

  /**
   * A blank pack id gives the all-installed-birds text instead of a pack name.
   */
  private String getPackFilterSummaryText(ExploreBirdsFilter filter) {
    if (StringUtils.isNotBlank(filter.getPackId())) {
      String template = getApplication().getResources().getString(R.string.explore_birds_filter_by_pack_summary);
      String packName = mPackRepository.getPackName(filter.getPackId(), LanguageManager.getAppLocaleString());
      return String.format(LanguageManager.getAppLocale(), template, packName);
    } else {
      return getApplication().getResources().getString(R.string.all_installed_birds);
    }
  }

  private String getLikelyFilterSummaryText(ExploreBirdsFilter filter) {
    String template = getApplication().getResources().getString(R.string.explore_birds_likely_filter_summary);
    return String.format(LanguageManager.getAppLocale(), template, filter.getLocation(), getDisplayDateOption(filter));
  }

  /**
   * Filter dates other than the two sentinel values are formatted with the localized pattern from
   * resources in the app locale.
   */
  private String getDisplayDateOption(ExploreBirdsFilter filter) {
    if (filter.getDate() == Long.MIN_VALUE) {      // year round
      return getApplication().getResources().getString(R.string.year_round);

    } else if (filter.getDate() == Long.MAX_VALUE) { // today
      return getApplication().getResources().getString(R.string.today);

    } else {
      return new SimpleDateFormat(
          getApplication().getResources().getString(R.string.date_format_output),
          LanguageManager.getAppLocale()
      ).format(
          new Date(filter.getDate())
      );
    }
  }

  /**
   * True when at least one installed pack holds the species; a null or empty list gives false.
   */
  public LiveData<Boolean> isBirdInstalled(String speciesCode) {
    return Transformations.map(
        mPackRepository.findInstalledPacksWithSpecies(speciesCode),
        list -> list != null && !list.isEmpty()
    );
  }

  public LiveData<Map<String, Integer>> getFirstLetterGroups() {
    return mFirstLetterGroups;
  }

  public void updateSpeciesNav(ExploreBirdsFilter filter) {
    mSpeciesNavRepository.setNavigateExploreBirds(filter);
  }

  public void updateSpeciesNav(SearchOptions query) {
    mSpeciesNavRepository.setNavigateSearchResults(query);
  }

  /**
   * Clearing the disposables stops pending Rx work so it no longer posts into this model, and the
   * first-letter source is detached so it stops calling mFirstLetterObserver.
   */
  @Override
  protected void onCleared() {
    mDisposables.clear();
    if (mFirstLetterSource != null) {
      mFirstLetterSource.removeObserver(mFirstLetterObserver);
      mFirstLetterSource = null;
    }
    super.onCleared();
  }

  public SingleLiveEvent<Void> getFrequencyDataError() {
    return mFrequencyDataError;
  }

  /**
   * pagedList may be null; error is set only to InsufficientFrequencyDataException, by
   * getLikelyBirdsSortByFrequency.
   */
  public static class ExploreBirdsResultWrapper {
    public PagedList<ExploreBirdsItem> pagedList;
    public Exception error;
  }
}
