/*
 * Lets the user pick one of six behavior options, then runs bird identification for the saved city
 * and date and opens the results list. On Next, the chosen radio index is stored in
 * BirdIdDataManager, and onResume checks that button again. Next also starts a chain of one-shot
 * LiveData lookups. The first gets the saved location, or one built by the data manager. The
 * second gets the displayable frequency records for that location and date, which PMSCalculator
 * filters before DetailListTabActivity is started. When no location is available, a dialog offers
 * a switch to location selection.
 */
package com.labs.merlinbirdid.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.afollestad.materialdialogs.MaterialDialog;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;
import com.labs.merlinbirdid.repository.FrequencyRepository;
import com.labs.merlinbirdid.repository.LocationRepository;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.BirdIdUtils;
import com.labs.merlinbirdid.util.PMSCalculator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class CharacterPickerFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "CharacterPickerFragment";

    /**
     * Shared instance handed out by newInstance. onDestroy clears it only when this instance is
     * the one held, so a destroyed fragment is not handed out again.
     */
    private static CharacterPickerFragment charFragment;
    TextView locationDateTitle;
    private Button nextButton;
    private RadioGroup radioGroup;
    /**
     * Position of the checked button among the radio group's children, as set by the group
     * listener. It is saved as the behavior on Next and later read back through getChildAt in
     * onResume, so the child order must stay the same.
     */
    private int index;
    private View mProgressLayout;

    private LocationRepository mLocationRepository = new LocationRepository(BaseApplication.context);

    /**
     * Returns the shared instance while one is held; a new fragment is created when none is held.
     */
    public static Fragment newInstance() {
        if (null == charFragment) charFragment = new CharacterPickerFragment();
        return charFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.character_picker, null);
        locationDateTitle = (TextView) view.findViewById(R.id.title_location);
        nextButton = (Button) view.findViewById(R.id.btNext);
        radioGroup = (RadioGroup) view.findViewById(R.id.radiogroup1);
        mProgressLayout = view.findViewById(R.id.idProgress);

        RadioButton radioBtn1 = (RadioButton) view.findViewById(R.id.radio_btn_1);
        RadioButton radioBtn2 = (RadioButton) view.findViewById(R.id.radio_btn_2);
        RadioButton radioBtn3 = (RadioButton) view.findViewById(R.id.radio_btn_3);
        RadioButton radioBtn4 = (RadioButton) view.findViewById(R.id.radio_btn_4);
        RadioButton radioBtn5 = (RadioButton) view.findViewById(R.id.radio_btn_5);
        RadioButton radioBtn6 = (RadioButton) view.findViewById(R.id.radio_btn_6);

        // Each button gets the compound listener only to toggle its bold typeface; tracking which
        // one is selected goes through the group listener attached in onActivityCreated.
        radioBtn1.setOnCheckedChangeListener(this);
        radioBtn2.setOnCheckedChangeListener(this);
        radioBtn3.setOnCheckedChangeListener(this);
        radioBtn4.setOnCheckedChangeListener(this);
        radioBtn5.setOnCheckedChangeListener(this);
        radioBtn6.setOnCheckedChangeListener(this);

        return view;
    }

    private String getCityDate() {
        return BirdIdUtils.getCityDate(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        locationDateTitle.setText(getCityDate());
        // Runs before the group listener is attached, so this reset does not enable Next.
        clearCheck();

        radioGroup.setOnCheckedChangeListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Clears the radio group selection.
     */
    private void clearCheck() {
        radioGroup.clearCheck();
        // Half alpha together with the disabled state marks Next as unavailable until a choice is
        // made.
        nextButton.setAlpha(0.5f);
        nextButton.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the behavior setting was saved, restore the selection
        // at the matching index in the radio group
        int behavior = BirdIdDataManager.getInstance().getBehavior();
        // A negative value means no behavior was saved. Checking the child button also fires the
        // group listener, which sets index and restores full alpha.
        if (behavior > -1) {
            ((RadioButton) (radioGroup.getChildAt(behavior))).setChecked(true);
            nextButton.setEnabled(true);
        } else {
            // Otherwise, clear the selection
            clearCheck();
        }

        // Brings Next back and hides the progress view, so the screen is usable again after
        // returning from a screen started while progress was showing.
        if (null != mProgressLayout) {
            hideProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (charFragment == this) {
            charFragment = null;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps the checked id to its child position; for example, checking the third button gives
        // 2.
        index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        nextButton.setEnabled(true);
        nextButton.setAlpha(1.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btNext:
                // Hiding Next while the lookups run keeps it from being tapped again.
                showProgress();
                BirdIdDataManager.getInstance().setBehavior(index);
                identifyBirds();
                break;
        }
    }

    private void showProgress() {
        mProgressLayout.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.GONE);
    }

    private void hideProgress() {
        mProgressLayout.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * Execute the PMS algorithm
     */
    private void identifyBirds() {
        // Get the location
        String locationName = BirdIdDataManager.getInstance().getCity();
        Timber.d("identifyBirds(): locationName = %s", locationName);

        LiveData<LocationModel> liveData = mLocationRepository.getSavedLocation(locationName);
        // The observer removes itself on the first emission, so the lookup runs once per tap even
        // if the stored location changes later.
        liveData.observe(this, new Observer<LocationModel>() {
            @Override
            public void onChanged(LocationModel locationModel) {
                liveData.removeObserver(this);
                Timber.d("identifyBirds(): onChanged(): locationModel = %s", locationModel);
                onLocationReceived(locationModel);
            }
        });
    }

    private void onLocationReceived(LocationModel location) {

        Timber.d("onLocationReceived(): location = %s", location);

        // No saved location for the city, so fall back to one built by the data manager.
        if (location == null) {
            location = BirdIdDataManager.getInstance().buildLocation();
        }

        if (location == null) {
            // neither a saved nor a built location is available
            handleNoLocation();
            return;
        }

        // also get the date
        long timeInMillis = BirdIdDataManager.getInstance().getDate();
        // The stored date is in epoch milliseconds; the same Date is used for the frequency query
        // and for the filtering below.
        Date date = new Date(timeInMillis);
        Timber.d("onLocationReceived(): date = %s", date);

        LiveData<List<FrequencyModel>> liveData =
                new FrequencyRepository(BaseApplication.context)
                        .findDisplayableBirds(location, date);

        liveData.observe(this, new Observer<List<FrequencyModel>>() {
            @Override
            public void onChanged(List<FrequencyModel> frequencyModelList) {

                Timber.d("onChanged(): got displayable birds = %s", frequencyModelList);

                // Removed before the work starts, so a later emission does not open the results
                // screen a second time.
                liveData.removeObserver(this);
                PMSCalculator calculator = new PMSCalculator();
                // PMSCalculator narrows the frequency records, using the activity and the chosen
                // date, to the birds passed to the results screen.
                ArrayList<Bird> filteredBirds = calculator.getFilteredBirds(frequencyModelList, getActivity(), date);
                Timber.d("onChanged(): filteredBirds = %s", filteredBirds);

                startNextActivity(filteredBirds);
            }
        });
    }

    private void handleNoLocation() {

        Timber.d("handleNoLocation()");

        // The dialog needs a context; when the fragment is detached, no dialog is shown and the
        // progress view stays as it is.
        if (getActivity() == null) {
            return;
        }

        new MaterialDialog.Builder(getActivity())
                .content(R.string.unable_to_get_location_alert_msg)
                .title(R.string.unable_to_get_location_alert_title)
                .positiveText(R.string.unable_to_get_location_btn_change_location)
                .positiveColorRes(R.color.merlin_green)
                .negativeText(R.string.cancel)
                .onNegative((dialog, which) -> hideProgress())
                .onPositive((dialog, which) -> goToLocationSelection())
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hideProgress();
                    }
                }).show();
    }

    private void goToLocationSelection() {

        Timber.d("goToLocationSelection()");
        Intent locationIntent = new Intent(getActivity(), LocationActivity.class);
        startActivity(locationIntent);

        // The host is finished, so going back from location selection does not return to this
        // screen.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void startNextActivity(ArrayList<Bird> filteredBirds) {
        Timber.v("startNextActivity()");

        // A null fragment manager means the fragment is no longer attached, so no activity is
        // started.
        if (getFragmentManager() == null) {
            return;
        }

        Intent detailListtabIntent = new Intent(getActivity(), DetailListTabActivity.class);
        // The results screen gets the filtered birds under the key BIRD and the abundanceTag flag
        // set to true.
        detailListtabIntent.putParcelableArrayListExtra("BIRD", filteredBirds);
        detailListtabIntent.putExtra("abundanceTag", true);
        startActivity(detailListtabIntent);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        //set bold
        compoundButton.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
