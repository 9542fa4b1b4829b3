/*
 * First screen of the question-based bird ID flow. The base class collects a location and calls
 * sendResult with the chosen Address, which is stored as city and coordinates in the shared
 * BirdIdDataManager before the date screen opens. Unless the intent carries editBirdId set to
 * true, onCreate first clears the manager so a new ID starts empty. In edit mode earlier answers
 * are kept and the flag is forwarded to the date screen. onResume marks the flow as the questions
 * type each time the screen comes to the front.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.LocationUtil;

import timber.log.Timber;

public class LocationActivity extends BaseLocationActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleBirdIdFlowEdit();
        setupToolbar();
        setTitle(getString(R.string.one_of_five));
    }

    /**
     * A missing extra and a false value both clear; only editBirdId set to true keeps the previous
     * answers.
     */
    private void handleBirdIdFlowEdit() {
        // clear selections if it's not Edit flow
        if (!getIntent().hasExtra("editBirdId") ||
                !getIntent().getBooleanExtra("editBirdId", false)) {
            BirdIdDataManager.getInstance().clear();
        }
    }

    @Override
    protected void onResume() {
        Timber.d("onResume()");
        super.onResume();
        BirdIdDataManager.getInstance().setFlowType(BirdIdDataManager.BirdIdFlowType.QUESTIONS);
    }

    @Override
    protected void sendResult(Address address) {
        Timber.d("sendResult(): address = %s", address);
        // The location is saved before the date screen opens, so the manager already holds it when
        // the next step runs.
        saveToBirdIdFlowModel(address);
        openDatePicker();
    }

    private void saveToBirdIdFlowModel(Address address) {
        Timber.d("saveToBirdIdFlowModel(): address = %s", address);
        BirdIdDataManager manager = BirdIdDataManager.getInstance();
        // The city is the name LocationUtil derives from the address; the coordinates come from
        // its latitude and longitude.
        manager.setCity(LocationUtil.getLocationName(address));
        manager.setCoordinates(new LatLng(address.getLatitude(), address.getLongitude()));
    }

    private void openDatePicker() {
        Intent intent = new Intent(this, BirdIdDateActivity.class);
        // Forwards the same edit flag, so an edit started here stays an edit on the date screen.
        intent.putExtra("editBirdId",
                getIntent().hasExtra("editBirdId") &&
                        getIntent().getBooleanExtra("editBirdId", false));
        startActivity(intent);
    }

    private void setupToolbar() {
        Toolbar toolbarView = findViewById(R.id.toolbar);
        if (toolbarView != null) {
            setSupportActionBar(toolbarView);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bird_id_flow_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:
                // Opens the home screen, then finishes this one so it is not left behind it.
                openHomeActivity();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void openHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }
}
