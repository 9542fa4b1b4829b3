/*
 * Hosts ReviewPhotoMetadataFragment and handles its callbacks. Edit-location opens
 * EditPhotoLocationActivityNew, edit-date opens DatePickerActivity for a result, set-unknown
 * clears the city, coordinates and date, and Next opens ClassifyActivity. Long.MIN_VALUE stands
 * for an unknown date throughout. On resume, boolean intent extras can open one editor
 * automatically, and each of those extras is consumed once.
 */
package com.labs.merlinbirdid.app.photoid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.labs.merlinbirdid.app.HomeActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.date.DatePickerActivity;
import com.labs.merlinbirdid.util.BirdIdDataManager;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class ReviewPhotoMetadataActivity extends AppCompatActivity
            implements ReviewPhotoMetadataFragment.OnFragmentInteractionListener {

    /**
     * Matched in onActivityResult to recognise the date picker's reply.
     */
    private static final int REQ_CODE_SET_DATE = 10;

    /**
     * Created in onCreate and unsubscribed in onDestroy.
     */
    private CompositeSubscription mSubscriptions;

    @Override
    protected void onResume() {
        super.onResume();
        checkOpenEditResults();
    }

    private void checkOpenEditResults() {
        // Each flag is reset in the intent before the editor opens, so the next onResume does not
        // open it again. If both flags are set, location wins and date waits for a later resume.
        if (getIntent().getBooleanExtra("photoIdResultsEditLocation", false)) {
            getIntent().putExtra("photoIdResultsEditLocation", false);
            openEditLocationActivity();
        } else if (getIntent().getBooleanExtra("photoIdResultsEditDate", false)) {
            getIntent().putExtra("photoIdResultsEditDate", false);
            openDatePicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");



        setContentView(R.layout.activity_photoid_review_metadata);

        setupToolbar();

        mSubscriptions = new CompositeSubscription();

        // Create the UI
        if (savedInstanceState == null) {
            createUI();
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Set the title
        setTitle(getString(R.string.photoid_review_metadata_title));
    }

    private void createUI() {
        Timber.d("createUI()");
        ReviewPhotoMetadataFragment newFragment;
        newFragment = new ReviewPhotoMetadataFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft;
        ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, newFragment, "ReviewPhotoMetadataFragment").commit();
    }



    @Override
    public void onEditLocationClick() {
        openEditLocationActivity();
    }

    @Override
    public void onEditDateClick() {
        openDatePicker();
    }

    @Override
    public void onNextClick() {
        Timber.d("onNextClick()");
        openClassifyActivity();
    }


    private void openDatePicker() {
        Intent intent = new Intent(this, DatePickerActivity.class);


        // Pass the current set date as an argument
        long date = BirdIdDataManager.getInstance().getDate();
        // Long.MIN_VALUE means unknown. The extra is left out in that case so the picker uses its
        // own default.
        if (date > Long.MIN_VALUE) {
            intent.putExtra("date", date);
        }

        startActivityForResult(intent, REQ_CODE_SET_DATE);
    }

    private void openEditLocationActivity() {
        Intent intent = new Intent(getBaseContext(), EditPhotoLocationActivityNew.class);
        intent.putExtra("photoIdFlow", true);
        startActivity(intent);

        // Overrides the transition
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

    private void openClassifyActivity() {
        Timber.d("openClassifyActivity()");
        Intent intent = new Intent(this, ClassifyActivity.class);
        // If ClassifyActivity is already in the task, the activities above it are removed and that
        // instance receives the intent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");

        if (mSubscriptions != null && !mSubscriptions.isUnsubscribed()) {
            mSubscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu;
        // this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bird_id_flow_menu, menu);
        return true;
    }

    private void openHomeActivity() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSetUnknownClick() {
        Timber.d("onSetUnknownClick()");

        BirdIdDataManager.getInstance().setCity(null);
        BirdIdDataManager.getInstance().setCoordinates(null);
        // Long.MIN_VALUE marks the date as unknown, which is the value openDatePicker checks for.
        BirdIdDataManager.getInstance().setDate(Long.MIN_VALUE, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation bar button clicks here.

        int id = item.getItemId();

        switch (id) {
            case android.R.id.home: // Back button
                onBackPressed(); // Navigate back
                return true;
            case R.id.menu_home:
                openHomeActivity();
                // This screen is finished so that it does not remain behind the home screen.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQ_CODE_SET_DATE && resultCode == Activity.RESULT_OK) {
            // A missing date extra defaults to Long.MIN_VALUE, which records an unknown date.
            handleSetDateResult(intent.getLongExtra("date", Long.MIN_VALUE));
        }
    }

    private void handleSetDateResult(long date) {
        BirdIdDataManager.getInstance().setDate(date, false);
    }

}
