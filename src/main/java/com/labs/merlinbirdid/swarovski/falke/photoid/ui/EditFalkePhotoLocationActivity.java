package com.labs.merlinbirdid.swarovski.falke.photoid.ui;

import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.app.BaseLocationActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.LocationUtil;

import timber.log.Timber;

/**
 * Override some aspects of the BaseLocationActivity for use in the Falke Photo ID flow.
 */
public class EditFalkePhotoLocationActivity extends BaseLocationActivity
{
    /**
     * startBID1 is used below without a null check, so the content view in place after
     * super.onCreate must contain it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        Timber.d("onCreate()");

        super.onCreate(savedInstanceState);

        // Remove toolbar
        removeToolbar();

        // Customize instruction text
        TextView instructionTxt = (TextView)findViewById(R.id.startBID1);
        instructionTxt.setText(R.string.where_did_you_take_photo);
    }


    /**
     * Hide the toolbar container, if present.
     */
    private void removeToolbar()
    {
        View toolbar = findViewById(R.id.toolbar_container);
        if (toolbar != null)
        {
            toolbar.setVisibility(View.GONE);
        }
    }


    /**
     * Update the location model based on the address provided.
     */
    @Override
    protected void sendResult(Address address)
    {
        Timber.d("sendResult(): address = %s", address);

        // The base result handling runs even for a null address; only a non-null address is copied
        // into the flow model.
        super.sendResult(address);

        if (address != null)
        {
            saveToBirdIdFlowModel(address);
        }

        // Must follow the call that closes the activity, because overridePendingTransition only
        // affects the transition that was just requested.
        animateTransition();
    }


    /**
     * Store the address in the Bird-ID flow data model
     */
    private void saveToBirdIdFlowModel(Address address)
    {
        Timber.d("saveToBirdIdFlowModel(): address = %s", address);

        BirdIdDataManager dataManager = BirdIdDataManager.getInstance();
        dataManager.setCity(LocationUtil.getLocationName(address));
        // Address.getLatitude() and getLongitude() throw IllegalStateException when the address
        // has no coordinates, so the address must carry both.
        dataManager.setCoordinates(new LatLng(address.getLatitude(), address.getLongitude()));
    }


    /**
     * Animate closing transition of activity
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called after super.onBackPressed() so the closing animation applies to the finish that
        // it triggers.
        animateTransition();
    }


    /**
     * Animate closing transition of activity
     */
    private void animateTransition()
    {
        overridePendingTransition(R.anim.stay, R.anim.slide_out_up);
    }


    /**
     * Handle "transparent area" click by closing the activity.
     *
     * @param v the View instance.
     */
    public void onTransparentAreaClick(View v)
    {
        // finish() comes first; the transition override only applies to the finish that was just
        // requested.
        finish();
        animateTransition();
    }

    @Override
    @LayoutRes
    protected int getLayoutId()
    {
        return R.layout.activity_photoid_edit_location;
    }
}
