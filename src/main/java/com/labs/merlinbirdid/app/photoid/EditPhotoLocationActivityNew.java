/*
 * Reuses BaseLocationActivity's location picker with its own layout, hides the toolbar and sets an
 * edit-location title. When the base class calls sendResult, the address's name and coordinates
 * are written into BirdIdDataManager instead of being returned to the caller. The activity then
 * finishes with a slide-out-up animation. Back and a tap on the transparent area close it the same
 * way without saving.
 */
package com.labs.merlinbirdid.app.photoid;

import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.app.BaseLocationActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.LocationUtil;

import timber.log.Timber;

public class EditPhotoLocationActivityNew extends BaseLocationActivity {

    @Override
    public void onCreate(Bundle icicle) {
        Timber.d("onCreate()");
        super.onCreate(icicle);
        removeToolbar();

        // Change the title
        TextView title = (TextView) findViewById(R.id.startBID1);
        title.setText(R.string.photoid_review_metadata_edit_location_title);
    }

    private void removeToolbar() {
        View toolbar = findViewById(R.id.toolbar_container);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }


    @Override
    protected void sendResult(Address address) {
        Timber.d("sendResult(): address = %s", address);
        saveToBirdIdFlowModel(address);

        // Finish the activity. The result sent by the location layout (is ignored)
        finish();
        animateTransition();
    }

    private void saveToBirdIdFlowModel(Address address) {
        Timber.d("saveToBirdIdFlowModel(): address = %s", address);
        BirdIdDataManager model = BirdIdDataManager.getInstance();
        model.setCity(LocationUtil.getLocationName(address));
        // The coordinates are taken straight from the Address latitude and longitude. The city
        // name comes from LocationUtil.
        model.setCoordinates(new LatLng(address.getLatitude(), address.getLongitude()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        animateTransition();
    }

    private void animateTransition() {
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }

    public void onTransparentAreaClick(View view) {
        finish();
        animateTransition();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photoid_edit_location;
    }
}
