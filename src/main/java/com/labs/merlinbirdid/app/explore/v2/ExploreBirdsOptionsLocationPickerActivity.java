/*
 * Location picker for the explore options screen: it builds on BaseLocationActivity, supplies its
 * own layout, clears the title, and answers a back press with sendResult(null).
 */
package com.labs.merlinbirdid.app.explore.v2;

import android.os.Bundle;

import com.labs.merlinbirdid.app.BaseLocationActivity;
import com.labs.merlinbirdid.app.R;

import timber.log.Timber;

public class ExploreBirdsOptionsLocationPickerActivity extends BaseLocationActivity {

    /**
     * Called when the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate()");

        super.onCreate(savedInstanceState);
        setTitle(null);
    }

    @Override
    public void onBackPressed() {
        sendResult(null);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_explore_birds_options_location_picker;
    }


}
