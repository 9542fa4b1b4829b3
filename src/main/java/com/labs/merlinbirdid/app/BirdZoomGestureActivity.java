/*
 * Shows a swipeable gallery of bird photos with per-image metadata, the bird's name, the optional
 * scientific name and a save-sighting button. init reads either a whole Bird (module_type
 * "start_bird") or a serialized tile list from the intent, fills the ViewPager and resets zoom
 * when the page changes. Taps reported by the gallery adapter through handleCallback toggle the
 * header and footer through the static status flag. The save button is set up each time the
 * current-user LiveData emits. A tap on it picks the Ebird or in-app route from the remembered
 * preference, whether Ebird is installed, or the choice reported back by a bottom sheet.
 */
package com.labs.merlinbirdid.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.labs.merlinbirdid.adapter.ImageGalleryAdapter;
import com.labs.merlinbirdid.app.savebird.settings.SaveSightingPreferenceBottomSheetFragment;
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel;
import com.labs.merlinbirdid.auth.UserData;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.ImageTileItem;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.IntentFactory;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.widget.ImageGalleryContainer;
import com.labs.merlinbirdid.widget.ImageTileView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Description : This activity shows the bird images in a zoomable gallery.
 * This also shows image name and descriptions associated with the image below it.
 */

public class BirdZoomGestureActivity extends AuthSupportBaseActivity implements View.OnClickListener,
        ImageGalleryAdapter.CallBackHandler, SaveSightingPreferenceBottomSheetFragment.SaveSightingPreferenceListener {

    public static final String TAG = "BirdZoomGestureActivity";
    private static final int STORAGE_PERMISSIONS_REQUEST = 100;
    /**
     * Static header/footer toggle state, synced with the bars in init(). True means
     * both bars are visible and the next tap hides them.
     */
    public static boolean status;
    /**
     * Stays null until the first user emission, when setupMyBirdButton looks it up and wires it.
     */
    private Button btn_timb;
    private Button btn_done;
    private TextView tv_birdname;
    private TextView tv_sciName;
    TextView tvMetadata;
    private ImageGalleryAdapter imageGalleryAdapter;
    private ArrayList<ImageTileItem> mAlImageTiles;
    public LinearLayout footerLayout;
    public View headerLayout;
    private ImageGalleryContainer imageGalleryContainer = null;

    private UserData mCurrentUser;
    private SaveSightingPreferenceViewModel mSaveBirdPrefViewModel;
    private String mCommonNameLocale;
    /**
     * The "module_type" extra; "start_bird" in any letter case means a full Bird is in the intent
     * and the save button is shown.
     */
    private String mMode;
    /**
     * Set only in start_bird mode; the save and tracking methods read its species code and name.
     */
    private Bird mBird;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    final private Observer<UserData> mCurrentUserObserver =
            new Observer<UserData>() {
                @Override
                public void onChanged(UserData userData) {
                    Timber.d("observeCurrentUserAndInitDrawer(): current user = %s", userData);
                    mCurrentUser = userData;

                    setupMyBirdButton();
                    // Overwrites the saveSighting extra that getNextActivityExtras sets to true
                    // for the relaunch after login.
                    getIntent().putExtra("saveSighting", false);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bird_zoom_screen);

        // With the activity as lifecycle owner, the current user is delivered when the activity
        // starts and again on each change, and every delivery rebuilds the button.
        getAuthViewModel().getCurrentUser().observe(this, mCurrentUserObserver);
        mSaveBirdPrefViewModel = ViewModelProviders.of(this)
                .get(SaveSightingPreferenceViewModel.class);
        init();
    }

    private void init() {
        mCommonNameLocale = LanguageManager.getCommonNameLocaleString(this);

        btn_done = findViewById(R.id.btn_done);
        tv_birdname = findViewById(R.id.tv_birdname);
        tv_sciName = findViewById(R.id.tv_sciName);
        tvMetadata = findViewById(R.id.tv_metadata);
        imageGalleryContainer = findViewById(R.id.grp_img_gallery);
        headerLayout = findViewById(R.id.grp_topbar);
        footerLayout = findViewById(R.id.meta_data_layout);
        status = headerLayout.getVisibility() == View.VISIBLE;
        mAlImageTiles = new ArrayList<>();

        mMode = getIntent().getStringExtra("module_type");
        if ((mMode != null) && mMode.equalsIgnoreCase("start_bird")) {
            mBird = getIntent().getParcelableExtra("BIRD");
            if (null != mBird) {
                // The cast assumes getImageTileItems returns an ArrayList.
                mAlImageTiles = (ArrayList<ImageTileItem>) mBird.getImageTileItems();
                tv_birdname.setText(mBird.getCommonName());
                if (SharedPreferenceHelper.getDisplayScientificNameFlag()) {
                    tv_sciName.setText(mBird.getScientificName());
                    tv_sciName.setVisibility(View.VISIBLE);
                } else {
                    tv_sciName.setVisibility(View.GONE);
                }
            }
        } else {
            // Other modes pass the tiles as a serializable ArrayList under "IMAGETILE"; mBird
            // stays null on this path.
            mAlImageTiles = (ArrayList<ImageTileItem>) getIntent().getSerializableExtra("IMAGETILE");
        }

        if (mAlImageTiles != null) {
            imageGalleryAdapter = new ImageGalleryAdapter(this, mAlImageTiles, "zoom_bird");
            // The title comes from the first tile and overwrites the name set from mBird above;
            // this needs a non-empty list.
            tv_birdname.setText(mAlImageTiles.get(0).getBirdName());
            String scientificName = mAlImageTiles.get(0).getScientificName();
            if (SharedPreferenceHelper.getDisplayScientificNameFlag()) {
                tv_sciName.setText(scientificName);
                tv_sciName.setVisibility(View.VISIBLE);
            } else {
                tv_sciName.setVisibility(View.GONE);
            }

            final ViewPager pager = imageGalleryContainer.getViewPager();
            pager.setAdapter(imageGalleryAdapter);
            // The limit equals the tile count; e.g. 8 tiles keep up to 8 pages alive on each side,
            // so no page is ever recreated by swiping.
            pager.setOffscreenPageLimit(imageGalleryAdapter.getCount());
            pager.setPageMargin(10);
            // The start position must be a valid tile index, because the metadata lookup below
            // uses it directly.
            int position = getIntent().getIntExtra("current_position_key", 0);
            pager.setCurrentItem(position);
            String imageMetaData = mAlImageTiles.get(position).getImageMetaData();
            displayMetaData(imageMetaData);

            // Do not clip child pages of the current page
            pager.setClipChildren(false);

            //Add a PageChangeListener to handle the page change event
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    Timber.d("onPageSelected - %d", position);
                    // Pages are kept offscreen with their zoom, and child order does not follow
                    // page order, so every child that is an ImageTileView is reset.
                    for (int i = 0; i < pager.getChildCount(); i++) {
                        View currentView = pager.getChildAt(i);
                        if (currentView instanceof ImageTileView) {
                            TouchImageView touchImageView = currentView.findViewById(R.id.iv_zoombird);
                            touchImageView.resetZoom();
                        }
                    }

                    // The listener's position shadows the start position above and indexes the
                    // same tile list.
                    String imageMetaData = mAlImageTiles.get(position).getImageMetaData();
                    displayMetaData(imageMetaData);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

        }
        btn_done.setOnClickListener(this);
    }

    private void displayMetaData(String imageMetaData) {
        if (!TextUtils.isEmpty(imageMetaData)) {
            tvMetadata.setText(imageMetaData);
        }
    }

    private void headerFooterDisplay() {

        // Hides or shows both bars together and flips the static flag, so successive taps
        // alternate.
        if (status) {
            footerLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            status = false;
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            status = true;
        }
    }

    @Override
    public void onClick(View v) {
        // btn_timb only gets this listener once setupMyBirdButton has run.
        switch (v.getId()) {
            case R.id.btn_done:
                finish();
                break;
            case R.id.btn_timb:
                onTimbClick();
                break;
            default:
                break;
        }
    }

    private void onTimbClick() {
        Timber.v("onTimbClick()");

        // A remembered preference wins. Otherwise the choice sheet is offered only when
        // isEbirdInstalled is true, and saveOnMerlin is the fallback.
        if (mSaveBirdPrefViewModel.isRememberPreference()) {
            openPreferredSavingMethod();
        } else {
            if (mSaveBirdPrefViewModel.isEbirdInstalled()) {
                displaySavePrefBottomSheet();
            } else {
                saveOnMerlin();
            }
        }
    }

    private void openPreferredSavingMethod() {
        Timber.v("openPreferredSavingMethod()");
        if (isEbidPreferredForSaving()) {
            saveOnEbird();
        } else {
            saveOnMerlin();
        }
    }

    private void displaySavePrefBottomSheet() {
        Timber.v("displaySavePrefBottomSheet()");
        SaveSightingPreferenceBottomSheetFragment fragment =
                new SaveSightingPreferenceBottomSheetFragment();
        // The sheet reports the choice back through onContinueWithMerlin or onContinueWithEbird.
        fragment.show(getSupportFragmentManager(), "savePref");
    }

    private void saveOnEbird() {
        Timber.v("saveOnEbird()");
        // Needs mBird, which is set only in start_bird mode, the only mode in which the button is
        // visible.
        Intent intent = IntentFactory.INSTANCE.getReportOnEbirdIntent(mBird.getSpeciesCode(), this);
        startActivity(intent);
        // The flag passed to tracking tells which route was taken: true for Ebird, false for the
        // in-app route.
        reportSaveSightingTapped(true);
    }

    private void saveOnMerlin() {
        Timber.v("openSaveSighting()");
        Intent intent = IntentFactory.INSTANCE.getSaveSightingIntent(this, mBird.getSpeciesCode(), null);
        startActivity(intent);
        reportSaveSightingTapped(false);
    }

    private void reportSaveSightingTapped(boolean isEbird) {
        AppTracking.onSaveSightingTapped(this, mBird.getCommonName(), mBird.getSpeciesCode(), isEbird);
    }

    @Override
    public void onContinueWithMerlin() {
        saveOnMerlin();
    }

    @Override
    public void onContinueWithEbird() {
        saveOnEbird();
    }

    private void setupMyBirdButton() {
        btn_timb = findViewById(R.id.btn_timb);
        btn_timb.setOnClickListener(this);
        // The label follows the same test that openPreferredSavingMethod uses to pick a route.
        btn_timb.setText(getMyBirdButtonLabel());
        if ((mMode != null) && mMode.equalsIgnoreCase("start_bird")) {
            btn_timb.setVisibility(View.VISIBLE);
        } else {
            btn_timb.setVisibility(View.GONE);
        }
    }

    private int getMyBirdButtonLabel() {
        if (isEbidPreferredForSaving())
            return R.string.report_with_ebird;
        else
            return R.string.this_is_my_bird_exclamation;
    }

    private boolean isEbidPreferredForSaving() {
        // All three conditions must hold; e.g. a remembered Ebird preference with Ebird not
        // installed gets the in-app label and route.
        return mSaveBirdPrefViewModel.isEbirdInstalled() &&
                mSaveBirdPrefViewModel.getPreferredSavingMethod()
                        .equals(SaveSightingPreferenceViewModel.SavingMethod.Ebird.INSTANCE) &&
                mSaveBirdPrefViewModel.isRememberPreference();
    }

    @Override
    public void handleCallback() {
        headerFooterDisplay();
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected String getNextActivityAfterLogin() {
        // After login this same activity is reopened, with the extras built below.
        return this.getClass().getName();
    }

    @Override
    protected Bundle getNextActivityExtras() {
        Bundle extras = new Bundle();
        extras.putParcelable("BIRD", mBird);
        extras.putString("module_type", mMode);
        // Marks the relaunch as coming from a save attempt; the user observer resets it to false
        // once a user arrives.
        extras.putBoolean("saveSighting", true);
        return extras;
    }
}
