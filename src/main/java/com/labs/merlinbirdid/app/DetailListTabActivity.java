/*
 * Shows ranked bird-identification results in a tabbed pager and routes the user's edit, report
 * and save-sighting actions. onCreate reads the "BIRD" list from the launch intent and observes
 * the current user. Each user change starts a lifelist lookup by species code, and each answer
 * copies observation date, location name and sequence number into the matching birds' models.
 * After that it publishes species navigation entries, stores the top ten birds and builds the
 * pager. A save-sighting click keeps its bird in mBirdToSave, which survives recreation and login,
 * and picks eBird or Merlin from a stored preference or a bottom sheet.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.labs.merlinbirdid.adapter.DetailViewListAdapter;
import com.labs.merlinbirdid.adapter.TabPagerAdapter;
import com.labs.merlinbirdid.app.photoid.CropActivity;
import com.labs.merlinbirdid.app.photoid.ReviewPhotoMetadataActivity;
import com.labs.merlinbirdid.app.savebird.settings.SaveSightingPreferenceBottomSheetFragment;
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel;
import com.labs.merlinbirdid.app.viewmodel.BirdDetailsViewModel;
import com.labs.merlinbirdid.app.viewmodel.BirdIdViewModel;
import com.labs.merlinbirdid.auth.UserData;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.SpeciesNavEntry;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BirdIdDataManager;
import com.labs.merlinbirdid.util.IntentFactory;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Acts as the tab listener, as the adapter's save-sighting click listener and as the
 * save-preference bottom sheet's listener, so results, tabs and the saving choice all call back
 * into this one activity.
 */
public class DetailListTabActivity extends AuthSupportBaseActivity implements ActionBar.TabListener, DetailViewListAdapter.OnSaveSightingButtonListener,
        SaveSightingPreferenceBottomSheetFragment.SaveSightingPreferenceListener {

    private ViewPager mPager;

    /**
     * Ranked results from the "BIRD" intent extra. The list may be null and may hold null entries.
     * The lifelist lookup changes its Bird models in place, and the pager adapter receives this
     * same list.
     */
    private ArrayList<Bird> birds;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private BirdDetailsViewModel mBirdDetailsViewModel;

    /**
     * Set when "report no matches" is tapped and never cleared here, so onTabSelected keeps
     * switching each newly selected tab's fragment into the reported state.
     */
    private boolean mReportNoMatchesClicked;

    private SaveSightingPreferenceViewModel mSaveBirdPrefViewModel;

    /**
     * Bird whose sighting is being saved. It is written to saved state and to the login extras,
     * and read back in onCreate, so the save flow can continue after the activity is recreated or
     * the user logs in.
     */
    private Bird mBirdToSave;

    private BirdIdViewModel mBirdIdViewModel;

    /**
     * Holds the current lookup so its observers can be removed before a new lookup replaces it.
     */
    private LiveData<List<BirdData>> mLifelistData;

    private UserData mCurrentUser;

    /**
     * Lifelist rows are looked up per username, so every user change, including the first
     * emission, reruns the lookup and rebuilds the results screen.
     */
    private final Observer<UserData> mCurrentUserObserver = new Observer<UserData>() {
        @Override
        public void onChanged(UserData userData) {
            Timber.d("observeCurrentUserAndInitDrawer(): current user = %s", userData);
            mCurrentUser = userData;
            addLifelistDataToBirdsAndContinue();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        Timber.d("onCreate()");
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the pending bird from the same "saveSighting" key that onSaveInstanceState
            // writes.
            mBirdToSave = savedInstanceState.getParcelable("saveSightingBird");
        }
        mBirdDetailsViewModel = ViewModelProviders.of(this).get(BirdDetailsViewModel.class);
        mBirdIdViewModel = ViewModelProviders.of(this).get(BirdIdViewModel.class);
        setContentView(R.layout.detailview_list_screen);
        // The pager is not built here. It waits for the user observer and then the lookup's
        // answer, because the tabs need the lifelist fields and the current user.
        birds = getIntent().getParcelableArrayListExtra("BIRD");
        getAuthViewModel().getCurrentUser().observe(this, mCurrentUserObserver);
        mSaveBirdPrefViewModel = ViewModelProviders.of(this).get(SaveSightingPreferenceViewModel.class);
        setupToolbar();
        setTitle(getString(R.string.best_matches));
    }

    private String getCurrentUsername() {
        // With no signed-in user the lookup still runs, using an empty username.
        return mCurrentUser != null ? mCurrentUser.getUsername() : "";
    }

    private void addLifelistDataToBirdsAndContinue() {
        if (birds != null) {
            // Null birds are skipped, so species codes fill the array in list order from the
            // front.
            String[] taxa = new String[birds.size()];
            int index = 0;
            for (Bird bird : birds) {
                if (bird != null) {
                    taxa[index] = bird.getSpeciesCode();
                    index++;
                }
            }
            // Matching is by species code; the pager is only built once this lookup answers. The
            // previous lookup's observer is removed each time the current user changes.
            if (mLifelistData != null) {
                mLifelistData.removeObservers(this);
            }
            mLifelistData = mBirdIdViewModel.findTaxa(taxa, getCurrentUsername());
            // The answer is matched by pairing every bird with every row. A bird with no matching
            // row keeps its existing fields, and a bird matched by several rows ends up with the
            // last row's values. Each emission rebuilds the pager and logs the results-shown event
            // again.
            mLifelistData.observe(this, new Observer<List<BirdData>>() {
                @Override
                public void onChanged(List<BirdData> birdDataList) {
                    for (Bird bird : birds) {
                        if (bird != null && bird.getBirdModel() != null && birdDataList != null) {
                            for (BirdData birdData : birdDataList) {
                                if (birdData != null && StringUtils.equals(bird.getSpeciesCode(), birdData.getSpeciesCode())) {
                                    bird.getBirdModel().setObsDt(birdData.getObsDt());
                                    bird.getBirdModel().setLocationName(birdData.getLocationName());
                                    bird.getBirdModel().setLifeListSeqNumber(birdData.getSeqNumber());
                                }
                            }
                        }
                    }
                    // Order matters. Navigation entries and the top-ten list are set from the
                    // updated models before init() builds fragments that read them.
                    updateSpeciesNavManager(birds);
                    setTop10Birds();
                    init();
                    AppTracking.onIdResultsShown(getApplicationContext());
                }
            });
        }
    }

    /**
     * Builds one entry per non-null bird with its model and abundance, keeping list order. A null
     * list is passed on as null rather than as an empty list.
     */
    private void updateSpeciesNavManager(final List<Bird> birdList) {
        Timber.d("updateSpeciesNavManager(): list = %s", birdList);
        if (birdList != null) {
            final ArrayList<SpeciesNavEntry> entryList = new ArrayList<>(birdList.size());
            for (final Bird bird : birdList) {
                if (bird != null) {
                    final SpeciesNavEntry entry = new SpeciesNavEntry();
                    entry.setBirdModel(bird.getBirdModel());
                    entry.setAbundance(bird.getAbundance());
                    entryList.add(entry);
                }
            }
            mBirdDetailsViewModel.updateSpeciesNav(entryList);
        } else {
            mBirdDetailsViewModel.updateSpeciesNav(null);
        }
    }

    @Override
    protected String getNextActivityAfterLogin() {
        // After login, this same activity is reopened with the extras below.
        return getClass().getName();
    }

    @Override
    protected Bundle getNextActivityExtras() {
        // Carries the result list and the pending bird, plus a "saveSighting" flag set to true, so
        // the reopened screen has the data to resume saving.
        final Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BIRD", birds);
        bundle.putParcelable("saveSightingBird", mBirdToSave);
        bundle.putBoolean("saveSighting", true);

        return bundle;
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        // Layouts without a toolbar simply get no action bar set up.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.bird_id_flow_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item opens HomeActivity and finishes this screen, so going back does not return
        // to these results.
        if (item.getItemId() == R.id.menu_home) {
            openHomeActivity();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openHomeActivity() {
        final Intent intent = new Intent(DetailListTabActivity.this, HomeActivity.class);
        startActivity(intent);
    }

    private void setTop10Birds() {
        if (birds != null) {
            // Stores at most ten birds. For example, 25 results give indices 0 to 9, and 4 results
            // give all four. subList is a view backed by birds, not a copy.
            if (birds.size() >= 10) {
                BirdIdDataManager.getInstance().setTopBirds(birds.subList(0, 10));
            } else {
                BirdIdDataManager.getInstance().setTopBirds(birds);
            }
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    private void init() {
        // Called on every lookup emission, so each call makes a new adapter. Tab titles come from
        // the FragmentList array, and abundance display comes from the "abundanceTag" extra, which
        // defaults to false.
        mPager = findViewById(R.id.pager);

        String[] fragmentList = getResources().getStringArray(R.array.FragmentList);
        boolean showAbundance = getIntent().getBooleanExtra("abundanceTag", false);
        TabPagerAdapter mAdapter = new TabPagerAdapter(
                getSupportFragmentManager(), birds, Arrays.asList(fragmentList), showAbundance, mCurrentUser);
        mPager.setAdapter(mAdapter);
        final TabLayout tabLayout = findViewById(R.id.tabs);
        // Tabs take their labels and selection from the pager's adapter.
        tabLayout.setupWithViewPager(mPager);
    }

    public void onEditBtnClick(View view) {
        // A null view is ignored, and IDs not listed below do nothing. Every handled case except
        // report-no-matches leaves this screen by finishing it.
        if (view == null) {
            return;
        }
        int viewID = view.getId();

        switch (viewID) {
            case R.id.btn_report_no_matches:
                Timber.d("onEditBtnClicked Report no matches");
                onReportNoMatchesClick();
                break;
            case R.id.btn_id_another_bird:
                Timber.d("onEditBtnClicked ID another bird");
                final Intent intent;
                // In the SWARO_DG flow, identifying another bird goes back to cropping with
                // "mUseFinder" set. Otherwise it goes to the home screen.
                if (isDgFlow()) {
                    intent = new Intent(this, CropActivity.class);
                    intent.putExtra("mUseFinder", true);
                } else {
                    intent = new Intent(this, HomeActivity.class);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.tv_edit_behavior:
                Timber.d("onEditBtnClicked Edit behavior");
                startActivity(new Intent(this, CharacterActivity.class));
                finish();
                break;
            case R.id.tv_edit_size:
                Timber.d("onEditBtnClicked Edit size");
                startActivity(new Intent(this, BirdPickerActivity.class));
                finish();
                break;
            case R.id.tv_edit_color:
                Timber.d("onEditBtnClicked Edit color");
                startActivity(new Intent(this, ColorPickerActivity.class));
                finish();
                break;
            case R.id.tv_edit_date:
                Timber.d("onEditBtnClicked Edit date");
                final Intent dateActivityIntent;
                // Photo flows edit the date on the photo metadata review screen. Other flows use
                // the date picker activity.
                if (isPhotoIdFlow()) {
                    dateActivityIntent = new Intent(this, ReviewPhotoMetadataActivity.class);
                    dateActivityIntent.putExtra("photoIdResultsEditDate", true);
                } else {
                    dateActivityIntent = new Intent(this, BirdIdDateActivity.class);
                }
                long date = BirdIdDataManager.getInstance().getDate();
                // Long.MIN_VALUE from the data manager is treated as having no date, so
                // "initialDate" is only sent for a real value.
                if (date > Long.MIN_VALUE) {
                    dateActivityIntent.putExtra("initialDate", date);
                }
                startActivity(dateActivityIntent);
                finish();
                break;
            case R.id.tv_edit_location:
                Timber.d("onEditBtnClicked Edit map_marker");
                final Intent intentLocationActivity = new Intent(this, LocationActivity.class);
                final Intent locationActivityIntent;
                // Photo flows edit the location on the metadata review screen. Other flows open
                // LocationActivity marked with "editBirdId".
                if (isPhotoIdFlow()) {
                    locationActivityIntent = new Intent(this, ReviewPhotoMetadataActivity.class);
                    locationActivityIntent.putExtra("photoIdResultsEditLocation", true);
                } else {
                    locationActivityIntent = new Intent(this, LocationActivity.class);
                    locationActivityIntent.putExtra("editBirdId", true);
                }
                startActivity(locationActivityIntent);
                finish();
                break;
            case R.id.edit_img:
            case R.id.iv_cropped_image:
                Timber.d("onEditBtnClicked Edit cropped icon");
                // Both the edit icon and the cropped image reopen cropping on the stored photo
                // URI.
                openCropActivity();
                finish();
                break;
        }
    }

    private boolean isDgFlow() {
        // True only when the stored flow type is SWARO_DG.
        return BirdIdDataManager.getInstance().getFlowType().equals(BirdIdDataManager.BirdIdFlowType.SWARO_DG);
    }

    private void onReportNoMatchesClick() {
        Timber.d("onReportNoMatchesClick()");
        // The flag is set before the fragments are updated, so tabs selected later are also
        // switched by onTabSelected.
        mReportNoMatchesClicked = true;
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                // Only fragments visible right now are switched. Hidden ones are handled when
                // their tab is selected.
                if (fragment.isVisible()) {
                    callOnAfterReportNoMatchesClick(fragment);
                }
            }
        }
        reportNoMatches();
    }

    private void callOnAfterReportNoMatchesClick(final Fragment frag) {
        // Only ListViewFragment and DetailViewFragment react. Any other fragment, including the
        // bottom sheet, is ignored.
        if (frag instanceof ListViewFragment) {
            ListViewFragment fragment = ((ListViewFragment) frag);
            fragment.setEnableReportNoMatchesButton(false);
            fragment.switchReportNoMatches();
        } else if (frag instanceof DetailViewFragment) {
            DetailViewFragment fragment = ((DetailViewFragment) frag);
            fragment.setEnableReportNoMatchesButton(false);
            fragment.switchReportNoMatches();
        }
    }

    private void reportNoMatches() {
        Timber.d("reportNoMatches()");
        AppTracking.onReportNoMatches(this);
    }

    private boolean isPhotoIdFlow() {
        // A null flow type counts as not a photo flow. PHOTO and SWARO_DG both count.
        return BirdIdDataManager.getInstance().getFlowType() != null &&
                (BirdIdDataManager.getInstance().getFlowType().equals(BirdIdDataManager.BirdIdFlowType.PHOTO) ||
                BirdIdDataManager.getInstance().getFlowType().equals(BirdIdDataManager.BirdIdFlowType.SWARO_DG));
    }

    private void openCropActivity() {
        Timber.d("openCropActivity(): URI = %s", BirdIdDataManager.getInstance().getPhotoUri());
        final Intent cropActivityIntent = new Intent(this, CropActivity.class);
        cropActivityIntent.setData(BirdIdDataManager.getInstance().getPhotoUri());
        startActivity(cropActivityIntent);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        Timber.d("onTabSelected(): position = %d", tab.getPosition());
        // Keeps the pager in step with the tab, then brings the selected page into the reported
        // state if the user already reported no matches.
        mPager.setCurrentItem(tab.getPosition());
        if (mReportNoMatchesClicked) {
            callOnAfterReportNoMatchesClick(((TabPagerAdapter) mPager.getAdapter()).getItem(tab.getPosition()));
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pending bird is kept here. The result list is read again from the launch
        // intent.
        outState.putParcelable("saveSightingBird", mBirdToSave);
    }

    @Override
    protected void onDestroy() {
        // clear() disposes the tracked subscriptions but leaves the container usable.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onSaveSightingClick(final Bird bird) {
        Timber.v("onSaveSightingClick(): %s", bird);
        mBirdToSave = bird;
        onSaveSighting();
    }

    private void onSaveSighting() {
        Timber.v("onSaveSighting()");
        // Decision order: a remembered preference wins. Otherwise, if eBird is installed, the user
        // chooses in the bottom sheet. If neither applies, the sighting is saved in Merlin.
        if (mSaveBirdPrefViewModel.isRememberPreference()) {
            openPreferredSavingMethod();
        } else if (mSaveBirdPrefViewModel.isEbirdInstalled()) {
            displaySavePrefBottomSheet();
        } else {
            saveOnMerlin();
        }
    }

    private void openPreferredSavingMethod() {
        Timber.v("openPreferredSavingMethod()");

        // A remembered eBird preference falls back to Merlin when eBird is not installed, because
        // isEbidPreferredForSaving also checks that eBird is installed.
        if (isEbidPreferredForSaving()) {
            saveOnEbird();
        } else {
            saveOnMerlin();
        }
    }

    private void reportSaveSightingTapped(final boolean ebirdPreferencePicked) {
        // Needs mBirdToSave to be set, which onSaveSightingClick or restored state provides before
        // any saving path runs.
        AppTracking.onSaveSightingTapped(this,
                mBirdToSave.getCommonName(), mBirdToSave.getSpeciesCode(), ebirdPreferencePicked);
    }

    private boolean isEbidPreferredForSaving() {
        return mSaveBirdPrefViewModel.isEbirdInstalled() &&
                mSaveBirdPrefViewModel.getPreferredSavingMethod().equals(SaveSightingPreferenceViewModel.SavingMethod.Ebird.INSTANCE);
    }

    private void displaySavePrefBottomSheet() {
        Timber.v("displaySavePrefBottomSheet()");
        final SaveSightingPreferenceBottomSheetFragment saveSightingPreferenceBottomSheetFragment =
                new SaveSightingPreferenceBottomSheetFragment();
        saveSightingPreferenceBottomSheetFragment.show(getSupportFragmentManager(), "savePref");
    }

    private void saveOnEbird() {
        Timber.v("saveOnEbird()");
        // If the factory returns no intent, nothing is launched, but the tap is still tracked as
        // an eBird choice.
        final Intent intent = IntentFactory.INSTANCE.getReportOnEbirdIntent(mBirdToSave.getSpeciesCode(), this);
        if (intent != null) {
            startActivity(intent);
        }
        reportSaveSightingTapped(true);
    }

    private void saveOnMerlin() {
        Timber.v("openSaveSighting()");
        // Opens Merlin's own save-sighting screen for the species, with null as the third
        // argument, and tracks the tap as a non-eBird choice.
        final Intent intent = IntentFactory.INSTANCE.getSaveSightingIntent(this, mBirdToSave.getSpeciesCode(), null);
        startActivity(intent);
        reportSaveSightingTapped(false);
    }

    @Override
    public void onContinueWithMerlin() {
        // Bottom sheet choices go through the same save paths as a remembered preference, so
        // tracking and intents match.
        saveOnMerlin();
    }

    @Override
    public void onContinueWithEbird() {
        saveOnEbird();
    }
}
