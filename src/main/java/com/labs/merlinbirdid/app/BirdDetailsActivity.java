/*
 * Shows one bird's details in three swiped tabs (info, sound, map) and routes the user elsewhere
 * when the bird cannot be shown. The screen starts only once the current user is first reported:
 * the bird then comes either straight from the intent's "BIRD" extra or, for a deep link, from a
 * taxonomy lookup by species code that writes that extra back into the intent. Species not
 * installed locally go through a pack lookup that opens the packs screen or offers eBird photos.
 * Prev/next navigation and save-sighting buttons each replace this screen with another activity.
 * RxJava subscriptions share one CompositeDisposable that is cleared in onDestroy.
 */
package com.labs.merlinbirdid.app;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsViewModel;
import com.labs.merlinbirdid.app.savebird.settings.SaveSightingPreferenceBottomSheetFragment;
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel;
import com.labs.merlinbirdid.app.viewmodel.BirdIdViewModel;
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel;
import com.labs.merlinbirdid.auth.UserData;
import com.labs.merlinbirdid.core.util.Resource;
import com.labs.merlinbirdid.core.util.dialog.RxDialog;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.taxonomy.BirdModel;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BirdDataProvider;
import com.labs.merlinbirdid.util.DataConversionUtil;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.IntentFactory;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import edu.nornedor.birds.merlin.speciesnav.SpeciesNavData;
import edu.nornedor.birds.merlin.speciesnav.SpeciesNavItem;
import edu.nornedor.birds.merlin.speciesnav.SpeciesNavViewModel;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.koin.androidx.viewmodel.compat.ViewModelCompat;

import timber.log.Timber;

/*
 * Details view for a bird. Displays info, sound and map tabs for the bird
 * being shown.
 */
@Deprecated
public class BirdDetailsActivity extends AuthSupportBaseActivity implements View.OnClickListener,
    TabLayout.OnTabSelectedListener, BirdIdInfoFragment.OnZoomImageListener,
    SaveSightingPreferenceBottomSheetFragment.SaveSightingPreferenceListener {
  
  /**
   * Intent extra holding the page index the pager opens on. openBird carries the current page
   * forward under this key, and the deep-link shortcut sets it to the info tab.
   */
  public static final String CURRENT_TAB_INDEX_KEY = "currentTab"; //NON-NLS

  /**
   * Page positions used by BirdTabbedAdapter.getItem: 0 is info, 1 is sound, 2 is map.
   */
  private static final int INDEX_INFO_TAB = 0;

  private static final int INDEX_AUDIO_TAB = 1;

  private static final int INDEX_MAPS_TAB = 2;

  /**
   * Request code that onRequestPermissionsResult matches to recognise the storage-permission
   * reply.
   */
  private static final int STORAGE_PERMISSIONS_REQUEST = 100;

  private TabLayout mTabLayout;

  private Bird mBird;
  private String mMode;

  /**
   * Read from the "abundanceTag" extra and passed unchanged to every tab fragment and to the next
   * or previous bird screen.
   */
  private boolean mShowAbundanceTag;

  private View mBtnPrevious;
  private View mBtnNext;
  private View mSpeciesNavBar;


  private Button myBirdBtn;

  /**
   * Built lazily by displayProgress and reused for later calls, so only one progress dialog exists
   * per activity.
   */
  private MaterialDialog mProgressDialog;

  /**
   * Index of the image last zoomed in the info tab, reported through onImageZoomed. It survives
   * recreation through onSaveInstanceState and is handed to a newly built info fragment as
   * "currentImage".
   */
  private int mIndexZoomedImage;
  /**
   * Set by handleDeepLink before any layout work. It hides species navigation and decides whether
   * the options menu is inflated.
   */
  private boolean mIsDeepLink;
  private PackBirdsViewModel mPackBirdsViewModel;
  private ViewPager mPager;
  private ShareBirdViewModel mShareViewModel;
  private final CompositeDisposable mDisposables = new CompositeDisposable();
  private BirdIdViewModel mTaxonViewModel;
  private SpeciesNavViewModel mSpeciesNavViewModel;
  /**
   * Neighbours of the current species, filled by updateSpeciesNavButtons. They stay null while nav
   * data is pending or missing, so the click handlers do nothing then.
   */
  private Bird mNextBird;
  private Bird mPreviousBird;
  private SaveSightingPreferenceViewModel mSaveBirdPrefViewModel;
  /**
   * Used by isBirdInstalled to check whether the species' data is on the device.
   */
  private final BirdDataProvider mBirdDataProvider = new BirdDataProvider();

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view models are fetched before the user is observed, because the observer's first
    // callback can need the taxonomy, pack and nav models.
    mTaxonViewModel = ViewModelProviders.of(this).get(BirdIdViewModel.class);
    mPackBirdsViewModel = ViewModelCompat.getViewModel(this, PackBirdsViewModel.class);
    mShareViewModel = ViewModelProviders.of(this).get(ShareBirdViewModel.class);
    mSpeciesNavViewModel = ViewModelCompat.getViewModel(this, SpeciesNavViewModel.class);
    // No layout is set here. The whole screen is built inside mCurrentUserObserver, so nothing is
    // shown until the auth view model emits a user.
    getAuthViewModel().getCurrentUser().observe(this, mCurrentUserObserver);
    mSaveBirdPrefViewModel = ViewModelProviders.of(this).get(SaveSightingPreferenceViewModel.class);
  }

  /**
   * Runs again each time the current user changes, so the deep-link lookup and screen setup can
   * run more than once per activity.
   */
  private final Observer<UserData> mCurrentUserObserver = new Observer<UserData>() {
    @Override
    public void onChanged(UserData userData) {
      Timber.d("observeCurrentUserAndInitDrawer(): current user = %s", userData);

      handleDeepLink();

      // For a deep link, handleDeepLink calls onAfterBirdInitComplete itself after the
      // asynchronous lookup, so it must not be called here as well.
      if (!mIsDeepLink) {
        onAfterBirdInitComplete();
      }
    }
  };

  private void onAfterBirdInitComplete() {
    // For deep links this extra is the Bird that handleDeepLink put into the intent. Without it
    // the activity finishes at once.
    mBird = getIntent().getParcelableExtra("BIRD");

    if (mBird != null) {
        setContentView(R.layout.detailview_screen);

        AppTracking.onSpeciesAccountViewed(mBird.getSpeciesCode());

        mPager = (ViewPager) findViewById(R.id.pager);

        myBirdBtn = (Button) findViewById(R.id.btn_timb);

        // The button starts hidden and only setupMyBirdButton can show it, so it stays hidden for
        // birds that are not installed.
        if (myBirdBtn != null) {
          myBirdBtn.setVisibility(View.GONE);
        }

        mSpeciesNavBar = findViewById(R.id.species_nav_bar);
        mBtnNext = findViewById(R.id.btnNextBird);
        mBtnPrevious = findViewById(R.id.btnPreviousBird);

        mMode = getIntent().getStringExtra("module_type");

        mShowAbundanceTag = getIntent().getBooleanExtra("abundanceTag", false);

        setupToolbar();

        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        // Only installed species get the tabbed pager. Otherwise the tabs are hidden and a
        // not-installed panel is shown, but the toolbar and species nav bar are still set up.
        if (isBirdInstalled(mBird)) {
          setupMyBirdButton();

          BirdTabbedAdapter adapter = new BirdTabbedAdapter(getSupportFragmentManager(), mBird, mMode);
          mPager.setAdapter(adapter);
          // Opens on the page passed in the intent, defaulting to info. For example, openBird
          // passes 1 when the user was on the sound tab.
          mPager.setCurrentItem(getIntent().getIntExtra(CURRENT_TAB_INDEX_KEY, INDEX_INFO_TAB));
          mTabLayout.setupWithViewPager(mPager);
          // Registered after setupWithViewPager so the scroll-position handling in onTabSelected
          // applies to the tabs just created.
          mTabLayout.addOnTabSelectedListener(this);
        } else {
          mTabLayout.setVisibility(View.GONE);
          findViewById(R.id.bird_not_installed).setVisibility(View.VISIBLE);
        }

        setupSpeciesNavBar();
    } else {
        Timber.wtf("onCreate(): no bird to display");
        finish();
    }
  }

  /**
   * Public View callback that sends the current bird through the same pack lookup a deep link to a
   * non-installed species uses.
   */
  public void onCheckPacksClick(View view) {
    openNonInstalledBird(mBird);
  }

  private void setupSpeciesNavBar() {

    if (mSpeciesNavBar != null) {
      // Deep links hide the bar and both arrows and never load nav data. Lifelist setup still
      // runs, but it cannot reveal the bar in that case.
      if (mIsDeepLink) {
        mSpeciesNavBar.setVisibility(View.GONE);
        mBtnNext.setVisibility(View.GONE);
        mBtnPrevious.setVisibility(View.GONE);
      }

      setupLifelistIndicator();

      if (!mIsDeepLink) {
        observeSpeciesNavData();
      }
    }
  }

  /**
   * Nav data is fetched on an io thread and delivered on the main thread. Its subscription is
   * added to mDisposables so onDestroy cancels it. Errors are logged in doOnError, and the empty
   * error consumer swallows them, leaving the arrows in their existing state.
   */
  private void observeSpeciesNavData() {
    Timber.v("observeSpeciesNavData(): %s", mBird);

    mSpeciesNavViewModel.getSpeciesNavData(mBird.getSpeciesCode())
            .doOnSubscribe(disposable -> mDisposables.add(disposable))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError(e -> Timber.e(e))
            .doOnSuccess(navData -> {
              Timber.v("observeSpeciesNavData(): %s", navData);
              updateSpeciesNavButtons(navData);
            })
            .subscribeOn(Schedulers.io())
            .subscribe(navData -> { }, e -> { });
  }

  private void updateSpeciesNavButtons(SpeciesNavData navData) {
    // Both neighbours are reset first so a stale bird from an earlier emission cannot be opened
    // after the data changes.
    mNextBird = null;
    mPreviousBird = null;

    SpeciesNavItem nextItem = navData.getNext();

    if (nextItem != null) {
      mNextBird = nextItem.getBird();
    }

    mBtnNext.setEnabled(mNextBird != null);

    // The bar is only ever made visible here, never hidden. If there are no neighbours, it keeps
    // whatever visibility the layout or the lifelist indicator gave it.
    if (mNextBird != null) {
      mSpeciesNavBar.setVisibility(View.VISIBLE);
    }

    SpeciesNavItem previousItem = navData.getPrevious();

    if (previousItem != null) {
      mPreviousBird = previousItem.getBird();
    }

    mBtnPrevious.setEnabled(mPreviousBird != null);

    if (mPreviousBird != null) {
      mSpeciesNavBar.setVisibility(View.VISIBLE);
    }
  }

  private void setupToolbar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      
      // Requires mBird to be set, which is why onAfterBirdInitComplete reads the bird before
      // calling setupToolbar.
      getSupportActionBar().setTitle(mBird.getCommonName());

      if (SharedPreferenceHelper.getDisplayScientificNameFlag()) {
        getSupportActionBar().setSubtitle(mBird.getScientificName());
      }
    }

  }

  /**
   * Starts the home screen and finishes this one. It is used for the home menu item and when a
   * deep-linked species code is missing from the taxonomy.
   */
  private void openHomeScreen() {
    Intent intent = IntentFactory.getHomeIntent(this);
    startActivity(intent);
    finish();
  }

  private void setupMyBirdButton() {
    if (myBirdBtn != null) {
      myBirdBtn.setOnClickListener(this);
      myBirdBtn.setText(getMyBirdButtonLabel());

      // The save-sighting button appears only when the module type is "start_bird", compared
      // case-insensitively. A null mode hides it.
      if (mMode != null && mMode.equalsIgnoreCase("start_bird")) {
        myBirdBtn.setVisibility(View.VISIBLE);
      } else {
        myBirdBtn.setVisibility(View.GONE);
      }
    }
  }

  @StringRes
  private int getMyBirdButtonLabel() {
    // The label reads as an eBird report only when isEbidPreferredForSaving holds. Otherwise it
    // uses the Merlin wording.
    if (isEbidPreferredForSaving()) {
      return R.string.report_with_ebird;
    } else {
      return R.string.this_is_my_bird_exclamation;
    }
  }

  /**
   * True only when eBird is installed, eBird is the stored saving method and the user chose to
   * remember that choice. If any of the three is false, Merlin is used.
   */
  private boolean isEbidPreferredForSaving() {
    return mSaveBirdPrefViewModel.isEbirdInstalled()
            && mSaveBirdPrefViewModel.getPreferredSavingMethod()
                .equals(SaveSightingPreferenceViewModel.SavingMethod.Ebird.INSTANCE)
            && mSaveBirdPrefViewModel.isRememberPreference();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btn_timb) {
      onTimbClick();
    }
  }

  /**
   * Decision order for saving: a remembered preference is applied directly. Otherwise, with eBird
   * installed, the user is asked through the bottom sheet. Otherwise the sighting is saved in
   * Merlin without asking.
   */
  private void onTimbClick() {
    Timber.v("onTimbClick()");

    if (mSaveBirdPrefViewModel.isRememberPreference()) {
      openPreferredSavingMethod();
    } else if (mSaveBirdPrefViewModel.isEbirdInstalled()) {
      // The bottom sheet answers through onContinueWithMerlin or onContinueWithEbird below.
      displaySavePrefBottomSheet();
    } else {
      saveOnMerlin();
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

    new SaveSightingPreferenceBottomSheetFragment()
        .show(getSupportFragmentManager(), SaveSightingPreferenceBottomSheetFragment.class.getName());
  }

  private void saveOnEbird() {
    Timber.v("saveOnEbird()");

    startActivity(IntentFactory.INSTANCE.getReportOnEbirdIntent(mBird.getSpeciesCode(), this));

    // Tracking is reported after the intent is started, with true for the eBird path and false for
    // the Merlin path.
    reportSaveSightingTapped(true);
  }

  private void saveOnMerlin() {
    Timber.v("openSaveSighting()");

    startActivity(IntentFactory.INSTANCE.getSaveSightingIntent(this, mBird.getSpeciesCode(), null));

    reportSaveSightingTapped(false);
  }

  private void reportSaveSightingTapped(boolean ebird) {
    AppTracking.onSaveSightingTapped(this, mBird.getCommonName(), mBird.getSpeciesCode(), ebird);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    // The Up arrow goes through onBackPressed, so any playing sound is stopped before leaving.
    case android.R.id.home:
      // Up button
      onBackPressed();
      break;
    case R.id.menu_home:
      openHomeScreen();
      break;
    default:
      return super.onOptionsItemSelected(item);
    }
    return true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The menu holding the home item is inflated only for deep links, where no earlier screen may
    // exist to return to. Returning true still creates an empty menu otherwise.
    if (mIsDeepLink) {
      getMenuInflater().inflate(R.menu.bird_details_menu, menu);
    }
    
    return true;
  }

  private void setupLifelistIndicator() {
    Timber.d("setupLifelistIndicator()");
    
    // The lifelist indicator shows only for birds with an observation date, and outside deep links
    // it also reveals the nav bar. Tapping it just finishes this screen.
    if (mBird.getObsDt() != null) {
      View lifelistIndicator = findViewById(R.id.lifelist_indicator);
      lifelistIndicator.setVisibility(View.VISIBLE);
      lifelistIndicator.setOnClickListener(v -> openLifelist());
      
      if (!mIsDeepLink) {
        mSpeciesNavBar.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Finishing returns to whichever screen started this one.
   */
  private void openLifelist() {
    finish();
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    Timber.d("onTabSelected(): tab = %s", tab.getText());

    // Scrolls the tab strip so the chosen tab is in view, both on first selection and on
    // reselection.
    mTabLayout.setScrollPosition(tab.getPosition(), 0, true);
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    Timber.d("onTabUnselected(): tab = %s", tab.getText());
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    Timber.d("onTabReselected(): tab = %s", tab.getText());

    mTabLayout.setScrollPosition(tab.getPosition(), 0, true);
  }

  @Override
  public void onImageZoomed(int position) {

    mIndexZoomedImage = position;
  }

  /**
   * Builds a fresh fragment for each of the three pages, with the bird and display options in its
   * arguments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed.
   */
  public class BirdTabbedAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab titles are looked up by page position, so this array needs at least three entries in
     * pager order.
     */
    String[] names = getResources().getStringArray(R.array.browse_fragment_list);
    Bird bird;
    String mode;

    public BirdTabbedAdapter(FragmentManager fragmentManager, Bird bird, String mode) {
      super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
      
      Timber.v("BirdTabbedAdapter(): %s %s", bird, mode);
      
      this.bird = bird;
      this.mode = mode;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return names[position];
    }

    @Override
    public Fragment getItem(int index) {
      // Only indexes 0 to 2 are requested because getCount returns 3, so a fragment is always
      // assigned before setArguments is called.
      Fragment birdDetailFragment = null;
      
      switch (index) {
      case 0:
          birdDetailFragment = new BirdIdInfoFragment();
          
        break;
      case 1:
          birdDetailFragment = new BirdSoundFragment();
          
        break;
      case 2:
          birdDetailFragment = new BirdMapFragment();
          
        break;
      }
      
      Bundle bundle = new Bundle();
      bundle.putParcelable("BIRD", bird);

      if (mode != null) {
        bundle.putString("module_type", mode);
      }

      // The abundance flag is read from the activity field at creation time, not from a value
      // captured in the constructor.
      bundle.putBoolean("abundanceTag", mShowAbundanceTag);
      
      // Only the info page receives the zoomed image index, so a recreated info fragment can
      // reopen the same image.
      if (birdDetailFragment instanceof BirdIdInfoFragment) {
        Timber.v("getItem(): mIndexZoomedImage = %d", mIndexZoomedImage);
        
        bundle.putInt("currentImage", mIndexZoomedImage);
      }
      
      Timber.v("getItem(): bundle = %s %s", bundle, birdDetailFragment);

      birdDetailFragment.setArguments(bundle);

      return birdDetailFragment;
    }

    @Override
    public int getCount() {
      return 3;
    }
  }

  private void showSharingError() {
    Toast.makeText(this, R.string.social_sharing_error_message, Toast.LENGTH_LONG).show();
  }

  /**
   * Wraps the share intent in a system chooser, then records the share for this bird.
   */
  public void doSocialShare(Intent shareIntent) {
    startActivity(Intent.createChooser(shareIntent, getString(R.string.social_sharing_chooser_title)));
    
    AppTracking.onShareBirdId(this, mBird.getCommonName(), mBird.getSpeciesCode());
  }

  private void shareBirdId() {
  }

  @Override
  public void onContinueWithMerlin() {
    saveOnMerlin();
  }

  @Override
  public void onContinueWithEbird() {
    saveOnEbird();
  }

  /**
   * After a login started from this screen, this class is reopened with the extras below.
   */
  @Override
  protected String getNextActivityAfterLogin() {
    return getClass().getName();
  }

  @Override
  protected Bundle getNextActivityExtras() {
    Bundle bundle = new Bundle();
    bundle.putParcelable("BIRD", mBird);
    bundle.putString("module_type", mMode);
    // The saveSighting flag is set to true, and the bird and module type are carried along so the
    // reopened screen shows the same species.
    bundle.putBoolean("saveSighting", true);

    return bundle;
  }

  private void checkPermissions() {
    Timber.d("checkPermissions()");

    // Nothing happens when the permission is already granted. Otherwise the system request is made
    // either straight away or after the user accepts an explanation dialog.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        Timber.d("checkPermissions(): must show rationale");

        new AlertDialog.Builder(BirdDetailsActivity.this).setTitle(R.string.explanation_external_storage_permission_title)
            .setMessage(R.string.explanation_external_storage_permission)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(BirdDetailsActivity.this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, STORAGE_PERMISSIONS_REQUEST);
              }
            }).create().show();

      } else {
        Timber.d("checkPermissions(): no rationale required");

        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            STORAGE_PERMISSIONS_REQUEST);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    Timber.d("onRequestPermissionsResult()");

    if (requestCode == STORAGE_PERMISSIONS_REQUEST) {
      // An empty result array, for example from a cancelled request, counts as a denial.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        shareBirdId();
      } else {
        Timber.d("onRequestPermissionsResult(): permissions not granted");

        // Any denial shows a dialog whose OK button closes this screen.
        new AlertDialog.Builder(BirdDetailsActivity.this).setTitle(R.string.external_storage_permanently_denied_title)
            .setMessage(R.string.external_storage_permanently_denied)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                finish();
              }
            }).create().show();
      }
    }
  }

  private void handleDeepLink() {
    Timber.v("handleDeepLink()");

    Intent data = getIntent();

    // The flag and species code come from shortcutIntentForSpeciesDetails. If the flag is false,
    // the method does nothing else.
    mIsDeepLink = data.getBooleanExtra("is_deep_link_flag", false);

    if (mIsDeepLink) {
      // If the code is blank, no lookup is made and the screen stays without content.
      String speciesCode = data.getExtras().getString("speciesCode");

      Timber.v("handleDeepLink(): uri = %s", data.getStringExtra("deep_link_uri"));
      Timber.v("handleDeepLink(): speciesCode = %s", (Object[]) new String[] {speciesCode});

      if (StringUtils.isNotBlank(speciesCode)) {
        mTaxonViewModel.findTaxa(new String[] {speciesCode}, getCurrentUserName()).observe(this, new Observer<List<BirdData>>() {
          @Override
          public void onChanged(List<BirdData> birdDataList) {
            if (birdDataList != null && !birdDataList.isEmpty()) {
              // Only the first matching taxon is used, even if several are returned.
              BirdModel bird = DataConversionUtil.toBirdModel(birdDataList.get(0));

              if (new BirdDataProvider().isBirdInstalled(speciesCode)) {
                Bird linkedBird = new Bird(bird);
                // The bird is written back into this activity's intent so onAfterBirdInitComplete
                // can read it as it does for non-deep-link launches.
                data.putExtra("BIRD", (Parcelable) linkedBird);

                onAfterBirdInitComplete();
              } else {
                Timber.d("handleDeepLink(): %s is not installed", speciesCode);
                openNonInstalledBird(bird);
              }
            } else {
              Timber.wtf("handleDeepLink(): speciesCode not found in taxonomy! %s", speciesCode);
              openHomeScreen();
            }
          }
        });
      }
    }
  }

  /**
   * Opens the packs screen and closes this one so the user can update installed data.
   */
  public void onCheckForUpdatesClick(View view) {
    openPacks();
    finish();
  }

  private void openPacks() {
    Intent intent = new Intent(this, PacksActivity.class);
    startActivity(intent);
  }

  /**
   * Every BirdSoundFragment held by the fragment manager is stopped, not just the visible one.
   */
  private void stopSound() {
    List<Fragment> fragments = getSupportFragmentManager().getFragments();

    if (fragments != null) {
      for (Fragment fragment : fragments) {
        if (fragment instanceof BirdSoundFragment) {
          ((BirdSoundFragment) fragment).stopSound();
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    stopSound();

    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    // The slide-out animation is only applied when the screen is really closing, not when another
    // activity covers it.
    if (isFinishing()) {
      overridePendingTransition(R.anim.stay, R.anim.slide_right);
    }

    super.onPause();
  }

  public void onNextBirdClick(View view) {
    Timber.d("onNextBirdClick(): current mBird is %s", mBird.getSpeciesCode());
    Timber.d("onNextBirdClick(): next mBird is %s", mNextBird != null ? mNextBird.getCommonName() : "");

    // A tap before nav data arrives does nothing, because mNextBird is still null.
    if (mNextBird != null) {
      openBird(mNextBird);
    }

    // Must run after openBird, because the transition applies to the startActivity and finish just
    // made. It is set even when there is no next bird.
    setTransitionForNextBird();
  }

  private void setTransitionForNextBird() {
    // Right-to-left layouts swap the directions, so "next" slides in from the left there and
    // "previous" from the right.
    if (LanguageManager.isRightToLeftDevice()) {
      overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    } else {
      overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
  }

  private void setTransitionForPreviousBird() {
    if (LanguageManager.isRightToLeftDevice()) {
      overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    } else {
      overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
  }

  public void onPreviousBirdClick(View view) {
    Timber.d("onPreviousBirdClick(): current mBird is %s", mBird.getSpeciesCode());
    Timber.d("onPreviousBirdClick(): next mBird is %s", mPreviousBird != null ? mPreviousBird.getCommonName() : "");

    if (mPreviousBird != null) {
      openBird(mPreviousBird);
    }

    setTransitionForPreviousBird();
  }

  /**
   * Replaces this screen with a new instance for the given bird rather than reloading in place,
   * keeping the current tab, mode and abundance flag.
   */
  private void openBird(Bird bird) {
    Timber.d("openBird()");

    Intent intent = new Intent(this, BirdDetailsActivity.class);

    Bundle args = new Bundle();

    // Image tile items are attached to the bird before it is parcelled so the new screen has them.
    bird.setImageTileItems(FileUtil.getImageTileItems(bird, this));

    args.putParcelable("BIRD", bird);
    args.putBoolean("abundanceTag", mShowAbundanceTag);
    // mPager is only set in onAfterBirdInitComplete, so this assumes the screen was fully built
    // before the nav buttons were used.
    args.putInt(CURRENT_TAB_INDEX_KEY, mPager.getCurrentItem());
    args.putString("module_type", mMode);

    intent.putExtras(args);

    startActivity(intent);
    finish();
  }

  private boolean isBirdInstalled(Bird bird) {
    return mBirdDataProvider.isBirdInstalled(bird.getSpeciesCode());
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Written before calling super, and restored below before super so the restored index is set
    // when the adapter rebuilds the info fragment.
    outState.putInt("mIndexZoomedImage", mIndexZoomedImage);

    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    mIndexZoomedImage = savedInstanceState.getInt("mIndexZoomedImage", 0);

    Timber.v("onRestoreInstanceState(): mIndexZoomedImage = %d", mIndexZoomedImage);

    super.onRestoreInstanceState(savedInstanceState);
  }

  private static Intent deepLinkBaseIntent(Context context) {
    return new Intent(context, BirdDetailsActivity.class);
  }

  /**
   * Looks up which downloadable packs contain the species. The observer is removed once a usable
   * result or an error arrives, so it acts on one outcome only.
   */
  private void openNonInstalledBird(BirdModel bird) {
    LiveData<Resource<List<PackDto>>> packsForBirdLiveData = mPackBirdsViewModel.getPacksForBird(bird.getSpeciesCode());

    packsForBirdLiveData.observe(this, resource -> {
      Timber.v("openNonInstalledBird(): %s %s", resource.status, resource.message);

      switch (resource.status) {
        case LOADING:
          // A loading emission with packs already present is handled as the final result. One with
          // no data only shows the progress dialog.
          if (resource.data == null || resource.data.isEmpty()) {
            displayProgress();
          } else {
            packsForBirdLiveData.removeObservers(this);
            onPacksForBirdsResults(resource.data, bird);
            hideProgress();
          }
          break;
        // On error the user is warned to check the connection and the general packs screen opens,
        // without a species filter.
        case ERROR:
          packsForBirdLiveData.removeObservers(this);
          hideProgress();
          showErrorDownloadingManifest();
          openPacks();
          break;
        // Any other status handles the data as the final result, including null or empty data,
        // which leads to the no-packs message.
        default:
          packsForBirdLiveData.removeObservers(this);
          onPacksForBirdsResults(resource.data, bird);
          hideProgress();
          break;
      }
    });
  }

  private void showErrorDownloadingManifest() {
    Toast.makeText(this, getString(R.string.verify_internet), Toast.LENGTH_LONG).show();
  }

  private void onPacksForBirdsResults(List<PackDto> packs, BirdModel bird) {
    // Null and empty lists are treated the same way. For example, two packs open the packs screen
    // filtered to those two ids, and zero packs show the dialog.
    if (packs != null && packs.size() > 0) {
      openPacks(bird, packs);
    } else {
      showMessageNoPacksForThisBird(bird);
    }
  }

  /**
   * PacksActivity receives the ids of the matching packs and the species code, and this screen
   * closes.
   */
  private void openPacks(BirdModel bird, List<PackDto> packs) {
    Intent intent = new Intent(this, PacksActivity.class);

    ArrayList<String> packIds = new ArrayList<>();

    for (PackDto pack : packs) {
      packIds.add(pack.getId());
    }

    intent.putStringArrayListExtra("packIds", packIds);
    intent.putExtra("speciesCode", bird.getSpeciesCode());

    startActivity(intent);

    finish();
  }

  /**
   * The dialog names the bird and offers to view photos. Only a positive answer opens the eBird
   * species page, while cancel or dismissal do nothing.
   */
  private void showMessageNoPacksForThisBird(final BirdModel bird) {
    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this).setTitle(getTitle())
        .setMessage(getString(R.string.bird_package_filter_empty_text, bird.getCommonName()));

    RxDialog.confirm(alertDialog, R.string.view_photos, R.string.cancel).subscribe(new MaybeObserver<Boolean>() {
      @Override
      public void onSubscribe(Disposable d) {
        // Kept in mDisposables so the dialog subscription is cleared with the others in onDestroy.
        mDisposables.add(d);
      }

      @Override
      public void onSuccess(Boolean result) {
        if (result != null && result) {
          openEbirdPhotos(bird);
        }
      }

      @Override
      public void onError(Throwable e) {
        Timber.w(e, "showMessageNoPacksForThisBird()");
      }

      @Override
      public void onComplete() {
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Clears every subscription added by species navigation and the no-packs dialog so no callback
    // reaches this activity after it is destroyed.
    mDisposables.clear();

    super.onDestroy();
  }

  private void openEbirdPhotos(BirdModel bird) {
    Uri uri = getMacaulayLibraryLink(bird.getSpeciesCode());

    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

    startActivity(intent);
  }

  /**
   * Builds the eBird species page address from the species code and the app's current locale
   * string.
   */
  private Uri getMacaulayLibraryLink(String speciesCode) {
    Uri uri = Uri.parse(String.format("https://ebird.org/species/%s?siteLanguage=%s",
        speciesCode, LanguageManager.getAppLocaleString()));

    return uri;
  }
  
  private void displayProgress() {
    if (mProgressDialog == null) {
      // Built as a non-cancelable, indeterminate dialog, so it stays until hideProgress dismisses
      // it.
      mProgressDialog = new MaterialDialog.Builder(this)
          .cancelable(false)
          .content(R.string.please_wait_browse_birds_message)
          .progress(true, 0)
          .build();
    }
    
    // Checking isShowing avoids showing the same dialog twice when several loading emissions
    // arrive.
    if (!mProgressDialog.isShowing()) {
      mProgressDialog.show();
    }
  }

  private void hideProgress() {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
    }
  }

  /**
   * Builds the intent used for shortcuts. It opens on the info tab and flags a deep link so
   * handleDeepLink looks the species up by code instead of expecting a parcelled bird.
   */
  public static Intent shortcutIntentForSpeciesDetails(Context context, String speciesCode) {
    return deepLinkBaseIntent(context)
        .putExtra(CURRENT_TAB_INDEX_KEY, BirdDetailsActivity.INDEX_INFO_TAB)
        .putExtra("is_deep_link_flag", true)
        .putExtra("speciesCode", speciesCode);
  }

}
