/*
 * Base for location-picking screens. It hosts SelectLocationFragment and returns the chosen
 * Android Address to its caller as the activity result. Recent, current and search picks from the
 * fragment, and a pick from MapPickerActivity, all end in sendResult, which sets the result and
 * finishes. Current, search and map picks must carry latitude and longitude, and they are saved,
 * with a frequency download started, before the result is sent. The map picker opens centred on
 * the saved location whose name matches the launching intent's withLocation extra, when there is
 * one. Subclasses supply only the layout, which needs a fragment_container view.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.app.viewmodel.SelectLocationViewModel;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.util.LocationUtil;
import edu.nornedor.birds.merlin.location.ui.mappicker.MapPickerActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public abstract class BaseLocationActivity extends AppCompatActivity
        implements SelectLocationFragment.OnFragmentInteractionListener {

    /**
     * Names the caller's current location; it is matched by exact name against saved locations to
     * centre the map picker.
     */
    public static final String EXTRA_WITH_LOCATION = "withLocation";

    /**
     * Scoped to this activity through ViewModelProviders, so it outlives configuration changes.
     */
    protected SelectLocationViewModel mViewModel;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Request code that ties the map picker's reply to onActivityResult.
     */
    private static final int MAP_PICKER_REQUEST = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(SelectLocationViewModel.class);
        initUi();
    }

    private void initUi() {
        setContentView(getLayoutId());
        // replace removes any fragment already in the container, such as one restored after
        // recreation, so the container holds a single SelectLocationFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new SelectLocationFragment())
                .commit();
    }

    protected abstract int getLayoutId();

    protected String getInitialLocationName() {
        Intent intent = getIntent();
        // Returns null when the launching intent has no withLocation extra.
        String initialLocation = intent.getStringExtra(EXTRA_WITH_LOCATION);
        return initialLocation;
    }

    @Override
    public void onRecentLocationSelected(Address address) {
        Timber.d("onRecentLocationSelected(): address = %s", address);
        // A recent pick only has its last-used date updated by name, with no coordinate check, and
        // is then returned unchanged.
        mViewModel.updateLastUsedDate(LocationUtil.getLocationName(address));
        sendResult(address);
    }

    @Override
    public void onMapSelected() {
        Timber.d("onMapSelected()");
        openLekuPicker();
    }

    private void openLekuPicker() {
        LiveData<List<LocationModel>> livedata = mViewModel.getSavedLocations();
        livedata.observe(this, new Observer<List<LocationModel>>() {
            @Override
            public void onChanged(List<LocationModel> locationModels) {
                // The observer is removed on the first delivery, so later changes to saved
                // locations do not open the picker again.
                livedata.removeObserver(this);
                LocationModel currentLocation = null;
                String locationName = getInitialLocationName();
                // A missing or blank name skips the search, and the map opens with no initial
                // position.
                if (locationModels != null && StringUtils.isNotBlank(locationName)) {
                    for (LocationModel model : locationModels) {
                        if (model != null
                                && StringUtils.equals(model.getName(), locationName)) {
                            currentLocation = model;
                            break;
                        }
                    }
                }
                openLekuPickerWithInitialLocation(currentLocation);
            }
        });
    }

    private void openLekuPickerWithInitialLocation(LocationModel currentLocation) {
        LatLng initialPosition = null;
        if (currentLocation != null) {
            double latitude = currentLocation.getLatitude();
            double longitude = currentLocation.getLongitude();
            initialPosition = new LatLng(latitude, longitude);
        }
        // The zoom flag is true only when a position was found; otherwise the picker gets a null
        // position and false together.
        Intent intent = new Intent(getApplicationContext(), MapPickerActivity.class)
                .putExtra(MapPickerActivity.EXTRA_INITIAL_LOCATION, initialPosition)
                .putExtra(MapPickerActivity.EXTRA_ZOOM_TO_INITIAL_LOCATION, initialPosition != null);

        // The picker's answer comes back through onActivityResult under MAP_PICKER_REQUEST.
        startActivityForResult(intent, MAP_PICKER_REQUEST);
    }

    @Override
    public void onCurrentLocationSelected(Address address) {
        Timber.d("onCurrentLocationSelected(): address = %s", address);
        handleSelectedLocation(address);
    }

    @Override
    public void onSearchResultSelected(Address address) {
        Timber.d("onSearchResultSelected(): address = %s", address);
        handleSelectedLocation(address);
    }

    private void handleSelectedLocation(Address address) {
        // A missing address, or one lacking either coordinate, counts as no location: a dialog
        // shows and this screen stays open so the user can pick again.
        if (address == null || !address.hasLatitude() || !address.hasLongitude()) {
            handleNoLocation();
        } else {
            // Saving starts before sendResult, which does not wait for it.
            storeLocation(address);
            sendResult(address);
        }
    }

    private void handleNoLocation() {
        Timber.d("handleNoLocation()");
        // The dialog has only an OK button and takes no further action.
        new MaterialDialog.Builder(this)
                .content(R.string.unable_to_get_location_alert_msg)
                .title(R.string.unable_to_get_location_alert_title)
                .positiveText(R.string.ok)
                .positiveColorRes(R.color.merlin_green)
                .show();
    }

    //region Store location

    /**
     * Saves the selected location and downloads the frequencies for it.
     */
    private void storeLocation(@NonNull Address address) {
        Timber.d("storeLocation(): address = %s", address);
        // The name comes from LocationUtil.getLocationName, the same call used to find a recent
        // pick by name in updateLastUsedDate.
        String name = LocationUtil.getLocationName(address);
        LatLng position = new LatLng(address.getLatitude(), address.getLongitude());

        // Saves the location, then downloads its frequencies, off the main thread. sendResult runs
        // right after without waiting for this, and failures are only logged. sendResult usually
        // finishes the activity, so this is not disposed with it and runs to its end.
        mViewModel.rxSaveLocation(name, position)
                .flatMapCompletable(model -> mViewModel.rxDownloadFrequencies(model))
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                Timber.v("storeLocation(): onSubscribe");
            }

            @Override
            public void onComplete() {
                Timber.v("storeLocation(): onComplete");
            }

            @Override
            public void onError(Throwable e) {
                Timber.w(e, "storeLocation()");
            }
        });
    }

    //endregion Store location

    protected void sendResult(@Nullable Address address) {
        Timber.d("sendResult(): address = %s", address);
        // A null address reports RESULT_CANCELED to the caller.
        if (address == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            // The caller reads the chosen Address from the "selectedLocation" extra.
            data.putExtra("selectedLocation", address);
            setResult(RESULT_OK, data);
        }
        // Finishes in both cases, whether or not a location was chosen.
        finish();
    }

    //region LekuPicker result

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other result, including a cancelled map picker, is ignored and this screen stays
        // open.
        if (requestCode == MAP_PICKER_REQUEST && resultCode == RESULT_OK) {
            handleLekuPickerResult(data);
        }
    }

    protected void handleLekuPickerResult(Intent data) {
        Address address = data.getParcelableExtra(MapPickerActivity.EXTRA_SELECTED_LOCATION);
        Timber.d("handleLekuPickerResult(): %s", address);
        // A map result with no address leaves this screen open.
        if (address != null) {
            handleSelectedLocation(address);
        }
    }

    //endregion LekuPicker result

    @Override
    protected void onDestroy() {
        // The location save and its frequency download are not in here: they outlive the activity.
        mDisposables.clear();
        // Runs after the disposables are cleared, as onDestroy should end with the superclass
        // call.
        super.onDestroy();
    }
}
