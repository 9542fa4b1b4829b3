/*
 * Backs a location-picking screen: it geocodes typed queries, resolves the device position to an
 * address, saves named locations and downloads frequency data for them. The current location flows
 * from a single-fix location request through reverse geocoding into one MutableLiveData, which
 * holds the first address or null. overrideCurrentLocation cancels that pipeline and
 * reverse-geocodes given coordinates instead. Saving and frequency work use RxJava 2 types through
 * the location and frequency repositories, while location lookups use RxJava 1 types. For that
 * reason onCleared tears down both kinds of subscription, plus the repository's resources.
 */
package com.labs.merlinbirdid.app.viewmodel;

import android.app.Application;
import android.location.Address;
import android.text.format.DateUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilterManager;
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.repository.FrequencyRepository;
import com.labs.merlinbirdid.repository.LocationRepository;
import com.labs.merlinbirdid.util.AppExecutors;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

@Deprecated
public class SelectLocationViewModel extends AndroidViewModel {

  /**
   * Collects the RxJava 2 subscriptions started by saveLocationIfNew, so onCleared can cancel any
   * save or download still in flight.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  // subscription container
  private CompositeSubscription subscriptions = new CompositeSubscription();

  private ReactiveLocationProvider locationProvider;

  /**
   * Holds the most recent current-location pipeline so overrideCurrentLocation and onCleared can
   * cancel it.
   */
  private Subscription currentLocationSubscription;

  private final MutableLiveData<Address> currentLocation;

  private LocationRepository mLocationRepository;
  private FrequencyRepository mFrequencyRepository;

  public SelectLocationViewModel(Application application) {
    super(application);
    currentLocation = new MutableLiveData<>();
    locationProvider = new ReactiveLocationProvider(application);
    mLocationRepository = new LocationRepository(application);
    mFrequencyRepository = new FrequencyRepository(application);
  }

  public Observable<List<Address>> searchLocation(String query) {
    Timber.v("search(): query = %s", query);

    // Null or "" emits a single null list instead of calling the geocoder; a whitespace-only query
    // is still sent to it.
    if (StringUtils.isEmpty(query)) {
      return Observable.just(null);
    }

    // Asks for at most five matching addresses.
    return locationProvider.getGeocodeObservable(query, 5);
  }

  /**
   * Every call starts a new location lookup but returns the same LiveData, so repeated calls keep
   * feeding one observer stream.
   */
  public LiveData<Address> getCurrentLocation() {
    loadCurrentLocation();
    return currentLocation;
  }

  private void loadCurrentLocation() {
    Timber.d("loadCurrentLocation()");

    // The request expires after ten seconds; the one-minute interval matters little because only
    // the first fix is used.
    LocationRequest request = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
        .setExpirationDuration(TimeUnit.SECONDS.toMillis(10))
        .setInterval(DateUtils.MINUTE_IN_MILLIS);

    try {
      // Null fixes are dropped, and if no fix arrives within ten seconds the timeout substitutes a
      // single null. first() then takes one item, so a device with no fix ends up posting a null
      // address.
      currentLocationSubscription = locationProvider.getUpdatedLocation(request)
          .subscribeOn(Schedulers.io())
          .filter(location -> location != null)
          .timeout(10, TimeUnit.SECONDS, Observable.just(null), Schedulers.io())
          .first()
          .flatMap(location -> {
            if (location == null) {
              return Observable.just(null);
            }
            return locationProvider.getReverseGeocodeObservable(location.getLatitude(), location.getLongitude(), 5);
          })
          .subscribe(new Subscriber<List<Address>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
              Timber.e(e, "loadCurrentLocation()");
              publishAddresses(null);
            }

            @Override
            public void onNext(List<Address> addresses) {
              publishAddresses(addresses);
            }
          });
    } catch (SecurityException e) {
      Timber.w("loadCurrentLocation(): %s", e.getMessage());
      currentLocation.setValue(null);
    }
  }

  public void overrideCurrentLocation(double lat, double lng) {
    Timber.v("overrideCurrentLocation(): %f %f", lat, lng);
    // Cancelling the pending lookup keeps a late device fix from overwriting the address derived
    // from the given coordinates.
    if (currentLocationSubscription != null) {
      currentLocationSubscription.unsubscribe();
    }
    currentLocationSubscription = locationProvider.getReverseGeocodeObservable(lat, lng, 5)
        .subscribe(new Subscriber<List<Address>>() {
          @Override
          public void onCompleted() {
            Timber.v("setCurrentLocation.onCompleted");
          }

          @Override
          public void onError(Throwable e) {
            Timber.e(e, "setCurrentLocation.onError");
            publishAddresses(null);
          }

          @Override
          public void onNext(List<Address> addresses) {
            publishAddresses(addresses);
          }
        });
  }

  private void publishAddresses(List<Address> addresses) {
    // Only the first of up to five addresses is published; a null or empty list posts null, so
    // observers must handle a null Address.
    if (addresses != null && !addresses.isEmpty()) {
      currentLocation.postValue(addresses.get(0));
    } else {
      Timber.w("publishAddresses(): no addresses available");
      currentLocation.postValue(null);
    }
  }

  public LiveData<List<LocationModel>> getSavedLocations() {
    return mLocationRepository.getSavedLocations();
  }

  /**
   * Insert a location into the database if it's a new one and then fetch the frequency data.
   * Both operations, however, happen on a background thread using RxJava. The caller does
   * NOT block until the calls return.
   *
   * @param name        location name
   * @param coordinates coordinates
   */
  public void saveLocationIfNew(final String name, final LatLng coordinates) {
    // A failed lookup is treated as "not saved yet" and resumes by saving a new model, which
    // includes any IllegalArgumentException from null coordinates surfacing in onError. Only
    // models with id 0 reach the frequency download, so a lookup that returns a model with a
    // non-zero id completes without downloading.
    mLocationRepository.rxGetSavedLocation(name)
        .doOnError(throwable -> {
          //do nothing
        })
        .onErrorResumeNext(throwable -> {
          Timber.d("saveLocationIfNew(): location %s is new, let's insert it into the db", name);
          return rxSaveLocation(name, coordinates);
        })
        .filter(locationModel -> locationModel.getId() == 0)
        .flatMapCompletable(model -> {
          Timber.v("saveLocationIfNew(): a new location was inserted, let's fetch its frequency data");
          return mFrequencyRepository.fetchAndSaveLiveFrequencyData(model)
              .flatMapCompletable(frequencyModels -> Completable.complete());
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(new CompletableObserver() {
          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onComplete() {
            // do nothing
          }

          @Override
          public void onError(Throwable e) {
            // All errors end here and are only logged, so a failed save or download is invisible
            // to the caller.
            Timber.w("saveLocationIfNew(): ignoring error %s", e);
          }
        });
  }

  public Single<LocationModel> rxSaveLocation(final String name, final LatLng coordinates) {
    Timber.d("rxSaveLocation(): name = %s - coordinates = %s", name, coordinates);

    // The model is built eagerly, so null coordinates throw to the caller before any Single
    // exists.
    final LocationModel location = createLocationModel(name, coordinates);

    return mLocationRepository.rxSaveOrUpdate(location)
        .toSingle(new Callable<LocationModel>() {
          @Override
          public LocationModel call() throws Exception {
            return location;
          }
        });
  }

  private LocationModel createLocationModel(String name, LatLng coordinates) {
    LocationModel location = new LocationModel();

    if (coordinates == null) {
      throw new IllegalArgumentException("Coordinates cannot be null");
    }

    location.setLatitude(coordinates.latitude);
    location.setLongitude(coordinates.longitude);
    location.setName(name);
    // Stamps the model with the current time as its last use.
    location.setLastUsed(new Date());

    return location;
  }

  public Completable rxDownloadFrequencies(LocationModel locationModel) {
    Timber.d("rxDownloadFrequencies(): locationModel = %s", locationModel);

    // The downloaded frequency list is discarded; the Completable only reports whether the fetch
    // and save succeeded.
    return mFrequencyRepository.fetchAndSaveLiveFrequencyData(locationModel)
        .flatMapCompletable(new Function<List<FrequencyModel>, CompletableSource>() {
          @Override
          public CompletableSource apply(List<FrequencyModel> frequencyModels) throws Exception {
            return Completable.complete();
          }
        });
  }

  public void delete(LocationModel... locations) {
    // Null or empty varargs do nothing, so the filter is not reset either.
    if (locations == null || locations.length <= 0) {
      return;
    }

    mLocationRepository.delete(locations);

    // The filter reset is issued after the delete request, on the disk IO executor rather than the
    // caller's thread.
    AppExecutors.getInstance()
        .diskIO()
        .execute(new Runnable() {
          @Override
          public void run() {
            ExploreBirdsFilterManager.resetToDefaultFilter();
          }
        });
  }

  public void updateLastUsedDate(String locationName) {
    mLocationRepository.updateLastUsedDate(locationName);
  }

  @Override
  protected void onCleared() {
    // Unsubscribe from subscriptions to avoid leaks
    if (!subscriptions.isUnsubscribed()) {
      subscriptions.unsubscribe();
    }
    disposables.clear();

    if (mLocationRepository != null) {
      // Releases whatever the location repository holds before the view model is destroyed.
      mLocationRepository.cleanUpResources();
    }

    // Stops an unfinished current-location or override lookup from posting after clear.
    if (currentLocationSubscription != null) {
      currentLocationSubscription.unsubscribe();
    }

    super.onCleared();
  }
}
