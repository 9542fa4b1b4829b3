/*
 * Shows a paged list of birds, either those from installed packs or those likely at a chosen place
 * and date, with a right-side options drawer, text search, and navigation to bird details or
 * packs. Startup settles location permission, then observes saved options. A first-run filter,
 * shortcut extra or deep-link action sends control to the Here-now path, which waits for a
 * location and builds a likely-birds filter. Applying a filter waits until no lifelist work is
 * running, then picks a query and adapter and swaps a new RecyclerView into the container.
 * mTempFilter, mCachedPagedList and the fast-scroll caches are shared by the drawer, search and
 * reload paths.
 */
package com.labs.merlinbirdid.app.explore.v2;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.labs.merlinbirdid.app.BaseNavDrawerActivity;
import com.labs.merlinbirdid.app.BirdDetailsActivity;
import com.labs.merlinbirdid.app.HomeActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.data.InsufficientFrequencyDataException;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsViewModel;
import com.labs.merlinbirdid.app.viewmodel.ExploreBirdsViewModel;
import com.labs.merlinbirdid.app.viewmodel.SearchBirdsViewModel;
import com.labs.merlinbirdid.app.viewmodel.SelectLocationViewModel;
import com.labs.merlinbirdid.core.util.Resource;
import com.labs.merlinbirdid.core.util.dialog.RxDialog;
import com.labs.merlinbirdid.i18n.LanguageManager;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.LocationUtil;
import com.labs.merlinbirdid.util.RxSearchObservable;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.widget.fastscroller.AlphabetFastScrollRecyclerView;
import com.labs.merlinbirdid.widget.fastscroller.FamilyFastScrollRecyclerView;
import com.labs.merlinbirdid.widget.fastscroller.GroupIcon;

import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.toptas.fancyshowcase.FancyShowCaseQueue;
import me.toptas.fancyshowcase.FancyShowCaseView;

import org.apache.commons.lang3.StringUtils;

import org.koin.androidx.viewmodel.compat.ViewModelCompat;

import timber.log.Timber;

/**
 * The options drawer fragment reports each edit through onFilterChanged, and the list adapters
 * report taps through onBirdClick; both callbacks run on this activity.
 */
public class PagingExploreBirdsActivity extends BaseNavDrawerActivity
        implements ExploreBirdsOptionsFragment.OptionsChangeListener, BirdItemAdapter.BirdItemClickListener {

    /**
     * Boolean extra set by a launcher shortcut. When true, the options observer goes straight to
     * the Here-now flow, and the extra is then removed so later option emissions take the normal
     * path.
     */
    public static final String EXTRA_BIRDS_NEARBY_SHORTCUT = "birdsNearby";
    /**
     * The three actions below are set by the static intent factories. Any of them makes the
     * options observer start the Here-now flow, and handleLocationChanged clears the action once a
     * location result has been handled.
     */
    private static final String ACTION_MOST_LIKELY_HERE_NOW = "mostLikelyHereNow";
    private static final String ACTION_FAMILY = "family";
    private static final String ACTION_EXPLORE_LOCATION = "exploreLocation";

    /**
     * The two request codes tell onRequestPermissionsResult where the request came from: this one
     * from onCreate, where the result only starts observing options, and the next from the Here
     * button, where the result also reloads the list for the current location.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 10;
    private static final int LOCATION_PERMISSION_REQUEST_UPDATE_LIST = 20;

    /**
     * Holds the search pipeline subscription and the confirm-dialog subscriptions; onDestroy
     * clears it.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Preference keys for the two onboarding tooltips. showOnboarding marks a key as shown as soon
     * as its tooltip is queued, so each tooltip is queued at most once.
     */
    private static final String ID_ONBOARDING_FILTER = "exploreBirds.filter";
    private static final String ID_ONBOARDING_HERENOW = "exploreBirds.hereNow";

    private ProgressBar mSearchProgressBar;
    private SearchView mSearchView;
    private MaterialDialog mProgressDialog;
    private RecyclerView mRecyclerView;
    private Snackbar mSnackbar;
    private FloatingActionButton mFabHere;
    private ExploreBirdsViewModel mViewModel;
    private SearchBirdsViewModel mSearchViewModel;
    /**
     * The filter being edited in the drawer or last set by code. applyOptionsChanges sends it to
     * the view model, search passes it into SearchOptions, and the Here-now path reads its sort
     * option.
     */
    private ExploreBirdsFilter mTempFilter;
    private SelectLocationViewModel mLocationViewModel;
    private PackBirdsViewModel mPackBirdsViewModel;
    private ViewGroup mRightSideDrawer;
    private DrawerLayout mDrawer;
    // this is to control when the user clicks on the 'Here' button and we show a progress until he accepts permissions.
    // after that the data is show right away.
    private boolean mUpdateListForCurrentLocation;
    /**
     * Last address received from the location view model; null when no location is available.
     */
    private Address mHereNowLocation;
    private TextView mEmptyList;
    private ViewGroup mRvContainer;
    /**
     * Set after the first click on the search menu item subscribes the search pipeline, so later
     * clicks call onSearchRequested instead of subscribing again. onDestroy resets it.
     */
    private boolean mSearchSubscribed;
    /**
     * Copied from the filter's isNew flag. While true, a missing location or a denied permission
     * makes the screen fall back to a default filter instead of leaving the list empty.
     */
    private boolean mFirstTime;
    /**
     * The list shown before any search, kept so hideSearchResults can put it back when the query
     * is cleared. Every load path sets it, even when the result is null or empty.
     */
    private PagedList<ExploreBirdsItem> mCachedPagedList;
    private boolean mIncludeSciNameInSearch;
    private TextView mFilterSummary;
    private TextView mFilterSummaryNumberBirds;
    private TextView mWarningHideLifelist;
    private SearchOptions mSearchOptions;
    /**
     * Sent to BirdDetailsActivity as "abundanceTag". It is set true only in onLikelyBirds and
     * false for pack lists.
     */
    private boolean mShowAbundanceTag;
    /**
     * The filter menu icon, found after the menu is laid out; used as the target of the filter
     * onboarding tooltip.
     */
    private View mFilterIconView;
    /**
     * Fast-scroll index maps from the last full, non-search load. hideSearchResults gives them
     * back to the RecyclerView, because the search observers replace the maps with ones built for
     * the results.
     */
    private Map<String, Integer> mMapFirstLettersCache;
    private Map<GroupIcon, Integer> mMapGroupIconsCache;
    /**
     * The work-info LiveData onOptionsAvailable is observing, kept so its observer can be removed
     * before a new one is added.
     */
    private LiveData<List<WorkInfo>> mLifelistStatus;

    /**
     * Runs on each emission of the view model's options. A shortcut or deep link takes priority
     * over the saved filter. Only the shortcut extra is removed here; deep-link actions are
     * cleared in handleLocationChanged, so an options emission that arrives before any location
     * result is routed to Here-now again.
     */
    private Observer<ExploreBirdsFilter> mOptionsObserver = new Observer<ExploreBirdsFilter>() {
        @Override
        public void onChanged(@Nullable ExploreBirdsFilter exploreBirdsFilter) {
            boolean nearbyShortcut = getIntent().getBooleanExtra(EXTRA_BIRDS_NEARBY_SHORTCUT, false);
            boolean mostLikelyHereNow = isDeepLinkMostLikelyHereNow();
            boolean exploreLocation = isDeepLinkExploreLocation();
            boolean deepLinkFamily = isDeepLinkFamily();
            if (nearbyShortcut || mostLikelyHereNow || exploreLocation || deepLinkFamily) {
                Timber.v("onChanged(): nearbyShortcut = %s, deepLinkMostLikelyHereNow = %s, deepLinkExploreLocation = %s", nearbyShortcut, mostLikelyHereNow, exploreLocation);
                // Without this removal, every later options emission, such as one produced when
                // the drawer closes, would restart the Here-now flow instead of applying the
                // chosen filter.
                getIntent().removeExtra(EXTRA_BIRDS_NEARBY_SHORTCUT);
                handleFabHereNowClick();
            } else {
                if (exploreBirdsFilter != null) {
                    Timber.d("onChanged(): received options filter, first time = %s", exploreBirdsFilter.isNew());
                    mTempFilter = exploreBirdsFilter;
                    // A new filter means no options were saved, so the first list tries the
                    // current location. If that fails, handleLocationChanged and
                    // onRequestPermissionsResult fall back to handleFirstTimeNoLocation.
                    mFirstTime = exploreBirdsFilter.isNew();
                    if (mFirstTime) {
                        handleFabHereNowClick();
                    } else {
                        onOptionsAvailable(exploreBirdsFilter);
                    }
                } else {
                    Timber.wtf("onLocationPermissionResultOnCreate(): This shouldn't happen!");
                }
            }
        }
    };

    /**
     * Kept as fields so showSearchResults can observe repeatedly with the same instance; LiveData
     * ignores a second observe by the same observer and owner. The instanceof check is against the
     * current mRecyclerView, which may have been swapped for another type by the time the map
     * arrives.
     */
    private Observer<Map<GroupIcon, Integer>> mSearchResultsGroupIconsObserver = new Observer<Map<GroupIcon, Integer>>() {
        @Override
        public void onChanged(@Nullable Map<GroupIcon, Integer> groupIconIntegerMap) {
            if (mRecyclerView instanceof FamilyFastScrollRecyclerView) {
                FamilyFastScrollRecyclerView frv = (FamilyFastScrollRecyclerView) mRecyclerView;
                frv.submitGroupIcons(groupIconIntegerMap);
            }
        }
    };

    private Observer<Map<String, Integer>> mSearchResultsFirstLettersObserver = new Observer<Map<String, Integer>>() {
        @Override
        public void onChanged(@Nullable Map<String, Integer> stringIntegerMap) {
            if (mRecyclerView instanceof AlphabetFastScrollRecyclerView) {
                AlphabetFastScrollRecyclerView arv = (AlphabetFastScrollRecyclerView) mRecyclerView;
                arv.submitLetters(stringIntegerMap);
            }
        }
    };

    /**
     * Called for every emission, including null, which handleLocationChanged treats as location
     * unavailable.
     */
    private final Observer<Address> mCurrentLocationObserver = (Address address) -> {
        Timber.d("observeCurrentLocation(): current location = %s", address);
        handleLocationChanged(address);
    };

    /**
     * The fast scroller is switched off while the list is dragged or settling and back on when it
     * is idle. The default branch also re-enables it for any other state value.
     */
    private final RecyclerView.OnScrollListener mRvScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE :
                    Timber.v("The RecyclerView is not scrolling");
                    enableFastScroller(recyclerView);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING :
                    Timber.v("Scrolling now");
                    disableFastScroller(recyclerView);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING :
                    Timber.v("Scroll Settling");
                    disableFastScroller(recyclerView);
                    break;
                default:
                    enableFastScroller(recyclerView);
            }
        }

        private void enableFastScroller(RecyclerView recyclerView) {
            if (recyclerView instanceof FamilyFastScrollRecyclerView) {
                FamilyFastScrollRecyclerView frv = (FamilyFastScrollRecyclerView) recyclerView;
                frv.setFastScrollerEnabled(true);
            } else if (recyclerView instanceof AlphabetFastScrollRecyclerView) {
                AlphabetFastScrollRecyclerView arv = (AlphabetFastScrollRecyclerView) recyclerView;
                arv.setFastScrollerEnabled(true);
            }
        }

        private void disableFastScroller(RecyclerView recyclerView) {
            if (recyclerView instanceof FamilyFastScrollRecyclerView) {
                FamilyFastScrollRecyclerView frv = (FamilyFastScrollRecyclerView) recyclerView;
                frv.setFastScrollerEnabled(false);
            } else if (recyclerView instanceof AlphabetFastScrollRecyclerView) {
                AlphabetFastScrollRecyclerView arv = (AlphabetFastScrollRecyclerView) recyclerView;
                arv.setFastScrollerEnabled(false);
            }
        }
    };

    /**
     * The order matters: the view models are created first, the summary views are inflated before
     * anything writes to them, the Here FAB is created hidden, and the progress dialog stays up
     * until a list or the empty view is shown. Options are observed right away when permission is
     * granted or the device is below M, otherwise only after the permission result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate()");
        super.onCreate(savedInstanceState);
        setTitle(R.string.browse_all_birds_title);

        mViewModel = ViewModelProviders.of(this).get(ExploreBirdsViewModel.class);
        mLocationViewModel = ViewModelProviders.of(this).get(SelectLocationViewModel.class);
        mSearchViewModel = ViewModelProviders.of(this).get(SearchBirdsViewModel.class);
        mPackBirdsViewModel = ViewModelCompat.getViewModel(this, PackBirdsViewModel.class, null, null);
        mEmptyList = findViewById(R.id.tvEmptyList);
        mRvContainer = findViewById(R.id.rvContainer);
        mIncludeSciNameInSearch = SharedPreferenceHelper.getDisplayScientificNameFlag();
        observeFrequencyDataErrors();
        prepareFilterSummary();
        createFabHereNow();
        displayProgress();
        // Runtime permissions exist only from M; earlier versions grant permissions at install, so
        // the code treats them as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                onLocationPermissionResultOnCreate(true);
            } else {
                requestLocationPermission(LOCATION_PERMISSION_REQUEST);
            }
        } else {
            onLocationPermissionResultOnCreate(true);
        }
    }

    /**
     * Each frequency-download error event shows a long toast; the Void payload carries no data.
     */
    private void observeFrequencyDataErrors() {
        mViewModel.getFrequencyDataError().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                displayFrequencyDataError();
            }
        });
    }

    private void displayFrequencyDataError() {
        Timber.v("displayFrequencyDataError()");
        Toast.makeText(this, R.string.explore_birds_frequency_download_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Called once the permission question is settled, from onCreate or from
     * onRequestPermissionsResult. Both the granted and the denied outcome subscribe the same
     * options observer, and LiveData ignores a repeat subscription with the same observer.
     */
    private void onLocationPermissionResultOnCreate(boolean hasLocationPermission) {
        mViewModel.getOptions().observe(this, mOptionsObserver);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_paging;
    }

    /**
     * Hook from BaseNavDrawerActivity; here it sets up the right-side options drawer once the
     * drawer layout exists.
     */
    @Override
    protected void onDrawerLayoutReady() {
        setupOptionsDrawer();
    }

    /**
     * Sits between receiving a filter and loading a list; the list query runs only from the
     * work-info observer below, never directly.
     */
    private void onOptionsAvailable(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onOptionsAvailable()");
        // this screen needs to make sure the lifelist worker is not running before retrieving a list.
        WorkManager workManager = WorkManager.getInstance(this);
        // The observer on the previous work-info LiveData is removed first, so repeated calls
        // leave only one registered. The observer is not removed after it fires, so every later
        // work-info emission in which nothing is RUNNING applies the same filter again, including
        // the one sent when the lifelist worker finishes.
        LiveData<List<WorkInfo>> status = workManager.getWorkInfosForUniqueWorkLiveData("updateLifelist");
        if (mLifelistStatus != null) {
            mLifelistStatus.removeObservers(this);
        }
        // Stored so the next call can detach this observer before adding its own.
        mLifelistStatus = status;
        status.observe(this, workInfos -> {
            if(lifelistUpdateNotRunning(workInfos)) {
                applyOptions(exploreBirdsFilter);
            }
        });
    }

    /**
     * The summary text is requested first, so it can appear while the list is still loading.
     */
    private void applyOptions(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("applyOptions()");
        updateFilterSummary(exploreBirdsFilter);
        // filter option 10 means likely birds
        if (exploreBirdsFilter.getFilterOption() != ExploreBirdsFilter.FILTER_OPTION_LIKELY) {
            // display list from manifest, which are the downloaded packs.
            onInstalledBirds(exploreBirdsFilter);
        } else {
            // display likely birds. this might show average data or latest seen data, depending on selected options.
            onLikelyBirds(exploreBirdsFilter);
        }
    }

    /**
     * Returns true for a null or empty list, which is the case when the unique work was never
     * enqueued. Only the RUNNING state blocks: [SUCCEEDED, RUNNING] gives false, while [ENQUEUED]
     * or [SUCCEEDED] gives true.
     */
    private boolean lifelistUpdateNotRunning(List<WorkInfo> list) {
        boolean running = false;
        // if the list is not empty
        if (list != null && !list.isEmpty()) {
            // make sure the worker is not running before retrieving a list from the DB.
            for (WorkInfo workInfo : list) {
                if (workInfo.getState().equals(WorkInfo.State.RUNNING)) {
                    running = true;
                    break;
                }
            }
        }
        Timber.d("lifelistUpdateNotRunning(): running = %s", running);
        return !running;
    }

    /**
     * The observer on the summary LiveData stays attached. Each summary text it receives shows the
     * summary and then refreshes the hide-lifelist warning for the same filter.
     */
    private void updateFilterSummary(ExploreBirdsFilter exploreBirdsFilter) {
        mViewModel.getFilterSummaryText(exploreBirdsFilter).observe(PagingExploreBirdsActivity.this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String summary) {
                mFilterSummary.setText(summary);
                mFilterSummary.setVisibility(View.VISIBLE);
                updateHideLifelistWarning(exploreBirdsFilter);
            }
        });
    }

    /**
     * A one-shot read of the lifelist count, since the observer removes itself on the first value.
     * The warning shows only when the filter hides lifelist birds and the count is above 0; for
     * example a count of 3 fills the plural with 3, while null or 0 hides it.
     */
    private void updateHideLifelistWarning(ExploreBirdsFilter exploreBirdsFilter) {
        if (exploreBirdsFilter.isHideLifelist()) {
            LiveData<Integer> live = mLifelistViewModel.getLifelistCount();
            live.observe(PagingExploreBirdsActivity.this, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer count) {
                    live.removeObserver(this);
                    if (count != null && count > 0) {
                        mWarningHideLifelist.setText(getResources().getQuantityString(R.plurals.warning_hide_lifelist, count, count));
                        mWarningHideLifelist.setVisibility(View.VISIBLE);
                    } else {
                        mWarningHideLifelist.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            mWarningHideLifelist.setVisibility(View.GONE);
        }
    }

    /**
     * The size is passed both as the plural quantity and as the format argument, so 1 and 12 pick
     * different plural forms. showEmptyList passes 0.
     */
    private void updateBirdCountSummary(int size) {
        String text = getResources().getQuantityString(R.plurals.explore_birds_number_of_birds, size, size);
        mFilterSummaryNumberBirds.setText(text);
        mFilterSummaryNumberBirds.setVisibility(View.VISIBLE);
    }

    /**
     * Pack birds are sorted taxonomically and get no abundance tag. The observer removes itself
     * after the first PagedList, so only the initial result is shown and later emissions of this
     * LiveData are not observed.
     */
    private void onInstalledBirds(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onInstalledBirds(): packId = %s", exploreBirdsFilter.getPackId());
        mShowAbundanceTag = false;
        LiveData<PagedList<ExploreBirdsItem>> liveData = mViewModel.getBirdsByPackSortTaxonomically(exploreBirdsFilter, getCurrentUserName());
        liveData.observe(PagingExploreBirdsActivity.this, new Observer<PagedList<ExploreBirdsItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<ExploreBirdsItem> exploreBirdsItems) {
                Timber.d("onInstalledBirds.onChanged(): pagedList = %s", exploreBirdsItems);
                liveData.removeObserver(this);
                mCachedPagedList = exploreBirdsItems;
                if (exploreBirdsItems != null && !exploreBirdsItems.isEmpty()) {
                    hideEmptyList();
                    populateUiByFamily(exploreBirdsItems, exploreBirdsFilter);
                } else {
                    showEmptyList();
                }
            }
        });
    }

    /**
     * Builds the family-grouped view: the count and species navigation are updated, then a family
     * adapter is created with the bar-chart date and a FamilyFastScrollRecyclerView tied to the
     * Here FAB. Sticky headers come from the same adapter, and group icons load afterwards.
     * hideProgress runs last and also triggers onboarding.
     */
    private void populateUiByFamily(PagedList<ExploreBirdsItem> exploreBirdsItems, ExploreBirdsFilter exploreBirdsFilter) {
        updateBirdCountSummary(exploreBirdsItems != null ? exploreBirdsItems.size() : 0);
        mViewModel.updateSpeciesNav(exploreBirdsFilter);
        BirdItemByFamilyAdapter adapter = new BirdItemByFamilyAdapter(this, getDateForBarcharts(exploreBirdsFilter));
        adapter.submitList(exploreBirdsItems);
        FamilyFastScrollRecyclerView rv = new FamilyFastScrollRecyclerView(this, mFabHere);
        rv.addOnScrollListener(mRvScrollListener);
        resetRecyclerView(rv, adapter);
        rv.addItemDecoration(new StickyHeaderDecoration(adapter));
        observeFamilyGroups(rv, exploreBirdsFilter);
        hideProgress();
    }

    /**
     * Each load builds a new RecyclerView and puts it at child index 0 of mRvContainer, replacing
     * whatever list or placeholder was there. This needs index 0 to hold a view; removeViewAt on
     * an empty container would throw. The divider uses the layout manager's vertical orientation.
     */
    private void resetRecyclerView(@NonNull RecyclerView rv, @NonNull BirdItemAdapter adapter) {
        Timber.d("resetRecyclerView(): adapter = %s", adapter);
        mRecyclerView = rv;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                ((LinearLayoutManager)layoutManager).getOrientation());
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRvContainer.removeViewAt(0);
        mRvContainer.addView(mRecyclerView, 0, params);
    }

    /**
     * Picks the group-icon query that matches the list query: taxonomic for pack birds, or one of
     * the two family sorts for likely birds. For any other sort, live stays null and no icons are
     * loaded. The first map is cached for restoring after a search, and requestLayout makes the
     * scroller lay out again with the icons.
     */
    private void observeFamilyGroups(@NonNull FamilyFastScrollRecyclerView rv, ExploreBirdsFilter exploreBirdsFilter) {
        Timber.v("observeFamilyGroups()");
        LiveData<Map<GroupIcon, Integer>> live = null;
        if (exploreBirdsFilter.getFilterOption() != ExploreBirdsFilter.FILTER_OPTION_LIKELY) {
            // we have packs birds
            Timber.v("observeFamilyGroups(): pack birds by family");
            live = mViewModel.getGroupIconsBirdsByPackSortTaxonomically(exploreBirdsFilter, getCurrentUserName());
        } else {
            // we have likely birds filter
            if (exploreBirdsFilter.getSortOption() == ExploreBirdsFilter.SORT_BY_FAMILY) {
                // it's likely birds by family
                Timber.v("observeFamilyGroups(): Likely birds by family");
                live = mViewModel.getGroupIconsLikelyBirdsByFamily(exploreBirdsFilter, getCurrentUserName());
            } else if (exploreBirdsFilter.getSortOption() == ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST) {
                // it's likely birds by family likely first
                Timber.v("observeFamilyGroups(): Likely birds by family likely first");
                live = mViewModel.getGroupIconsLikelyBirdsByFamilyLikelyFirst(exploreBirdsFilter, getCurrentUserName());
            }
        }
        if (live != null) {
            Timber.v("observeFamilyGroups(): getting the groups");
            LiveData<Map<GroupIcon, Integer>> finalLive = live;
            live.observe(this, new Observer<Map<GroupIcon, Integer>>() {
                @Override
                public void onChanged(@Nullable Map<GroupIcon, Integer> groupIconIntegerMap) {
                    Timber.v("observeFamilyGroups.onChanged(): icons = %s", groupIconIntegerMap);
                    finalLive.removeObserver(this);
                    mMapGroupIconsCache = groupIconIntegerMap;
                    rv.submitGroupIcons(groupIconIntegerMap);
                    rv.requestLayout();
                }
            });
        }
    }

    /**
     * Same steps as populateUiByFamily, but with a name adapter and an alphabet fast scroller
     * whose letters come from the view model.
     */
    private void populateUiByName(PagedList<ExploreBirdsItem> exploreBirdsItems, ExploreBirdsFilter exploreBirdsFilter) {
        updateBirdCountSummary(exploreBirdsItems != null ? exploreBirdsItems.size() : 0);
        mViewModel.updateSpeciesNav(exploreBirdsFilter);
        BirdItemByNameAdapter adapter = new BirdItemByNameAdapter(this, getDateForBarcharts(exploreBirdsFilter));
        adapter.submitList(exploreBirdsItems);
        AlphabetFastScrollRecyclerView rv = new AlphabetFastScrollRecyclerView(this, mFabHere);
        rv.addOnScrollListener(mRvScrollListener);
        resetRecyclerView(rv, adapter);
        rv.addItemDecoration(new StickyHeaderDecoration(adapter));
        observeAlphabetGroups(rv);
        hideProgress();
    }

    /**
     * A one-shot read of the first-letter index; the map is cached for restoring after a search,
     * and invalidate redraws the scroller with the letters.
     */
    private void observeAlphabetGroups(@NonNull AlphabetFastScrollRecyclerView rv) {
        LiveData<Map<String, Integer>> live = mViewModel.getFirstLetterGroups();
        live.observe(this, new Observer<Map<String, Integer>>() {
            @Override
            public void onChanged(@Nullable Map<String, Integer> firstLettersMap) {
                Timber.d("observeAlphabetGroups(): firstLettersMap = %s", firstLettersMap);
                live.removeObserver(this);
                mMapFirstLettersCache = firstLettersMap;
                rv.submitLetters(firstLettersMap);
                rv.invalidate();
            }
        });
    }

    /**
     * The frequency list uses a plain RecyclerView with no fast scroller, sticky headers or scroll
     * listener, so the cached index maps play no part in it.
     */
    private void populateUiByFrequency(PagedList<ExploreBirdsItem> exploreBirdsItems,
                                       ExploreBirdsFilter exploreBirdsFilter) {
        updateBirdCountSummary(exploreBirdsItems != null ? exploreBirdsItems.size() : 0);
        mViewModel.updateSpeciesNav(exploreBirdsFilter);
        BirdItemAdapter adapter = new BirdItemAdapter(this, getDateForBarcharts(exploreBirdsFilter));
        adapter.submitList(exploreBirdsItems);
        resetRecyclerView(new RecyclerView(this), adapter);
        hideProgress();
    }

    // if date is max or min values it's best to use today
    private Date getDateForBarcharts(@NonNull ExploreBirdsFilter exploreBirdsFilter) {
        // Long.MIN_VALUE and Long.MAX_VALUE mark a filter with no specific date and are replaced
        // by the current time; any other value is used as milliseconds since the epoch.
        Date date;
        if (exploreBirdsFilter.getDate() == Long.MIN_VALUE
                || exploreBirdsFilter.getDate() == Long.MAX_VALUE) {
            date = new Date();
        } else {
            date = new Date(exploreBirdsFilter.getDate());
        }
        return date;
    }

    /**
     * The Here FAB is shown only for likely-birds lists. The default case covers SORT_BY_FREQUENCY
     * and any sort value not listed here.
     */
    private void onLikelyBirds(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onLikelyBirds()");
        mShowAbundanceTag = true;
        showFabHereNow();
        switch (exploreBirdsFilter.getSortOption()) {
            case ExploreBirdsFilter.SORT_BY_NAME:
                onLikelyBirdsSortByName(exploreBirdsFilter);
                break;
            case ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST:
                onLikelyBirdsSortByFamilyLikelyFirst(exploreBirdsFilter);
                break;
            case ExploreBirdsFilter.SORT_BY_FAMILY:
                onLikelyBirdsSortByFamily(exploreBirdsFilter);
                break;
            default:
                // sort by frequency
                onLikelyBirdsSortByFrequency(exploreBirdsFilter);
                break;
        }
    }

    /**
     * The wrapper carries either an error or a PagedList. Too little frequency data switches the
     * filter to family sort through onNotEnoughFrequencyData. Other results fill a plain list, and
     * a null result is ignored.
     */
    private void onLikelyBirdsSortByFrequency(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onLikelyBirdsSortByFrequency()");
        LiveData<ExploreBirdsViewModel.ExploreBirdsResultWrapper> liveData = mViewModel.getLikelyBirdsSortByFrequency(exploreBirdsFilter, getCurrentUserName());
        liveData.observe(PagingExploreBirdsActivity.this, new Observer<ExploreBirdsViewModel.ExploreBirdsResultWrapper>() {
            @Override
            public void onChanged(@Nullable ExploreBirdsViewModel.ExploreBirdsResultWrapper result) {
                Timber.d("onChanged(): result = %s", result);
                liveData.removeObserver(this);
                if (result != null) {
                    if (result.error instanceof InsufficientFrequencyDataException) {
                        Timber.d("onLikelyBirdsSortByFrequency(): caught InsufficientFrequencyDataException exception");
                        onNotEnoughFrequencyData(exploreBirdsFilter);
                    } else {
                        mCachedPagedList = result.pagedList;
                        if (result.pagedList != null && !result.pagedList.isEmpty()) {
                            hideEmptyList();
                            populateUiByFrequency(result.pagedList, exploreBirdsFilter);
                        } else {
                            showEmptyList();
                        }
                    }
                }
            }
        });
    }

    /**
     * Alphabetical likely-birds list; a one-shot observer, as in the other load paths.
     */
    private void onLikelyBirdsSortByName(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onLikelyBirdsSortByName()");
        LiveData<PagedList<ExploreBirdsItem>> liveData = mViewModel.getLikelyBirdsSortByName(exploreBirdsFilter, getCurrentUserName());
        liveData.observe(PagingExploreBirdsActivity.this, new Observer<PagedList<ExploreBirdsItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<ExploreBirdsItem> exploreBirdsItems) {
                Timber.d("onLikelyBirdsSortByName.onChanged(): pagedList = %s", exploreBirdsItems);
                liveData.removeObserver(this);
                mCachedPagedList = exploreBirdsItems;
                if (exploreBirdsItems != null && !exploreBirdsItems.isEmpty()) {
                    hideEmptyList();
                    populateUiByName(exploreBirdsItems, exploreBirdsFilter);
                } else {
                    showEmptyList();
                }
            }
        });
    }

    /**
     * Likely birds grouped by family with the likely ones first; uses the family layout and the
     * matching group-icon query.
     */
    private void onLikelyBirdsSortByFamilyLikelyFirst(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onLikelyBirdsSortByFamilyLikelyFirst()");
        LiveData<PagedList<ExploreBirdsItem>> liveData = mViewModel.getLikelyBirdsSortByFamilyLikelyFirst(exploreBirdsFilter, getCurrentUserName());
        liveData.observe(PagingExploreBirdsActivity.this, new Observer<PagedList<ExploreBirdsItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<ExploreBirdsItem> exploreBirdsItems) {
                Timber.d("onLikelyBirdsSortByFamilyLikelyFirst.onChanged(): pagedList = %s", exploreBirdsItems);
                liveData.removeObserver(this);
                mCachedPagedList = exploreBirdsItems;
                if (exploreBirdsItems != null && !exploreBirdsItems.isEmpty()) {
                    hideEmptyList();
                    populateUiByFamily(exploreBirdsItems, exploreBirdsFilter);
                } else {
                    showEmptyList();
                }
            }
        });
    }

    /**
     * Likely birds grouped by family; uses the family layout and the matching group-icon query.
     */
    private void onLikelyBirdsSortByFamily(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onLikelyBirdsSortByFamily()");
        LiveData<PagedList<ExploreBirdsItem>> liveData = mViewModel.getLikelyBirdsSortByFamily(exploreBirdsFilter, getCurrentUserName());
        liveData.observe(PagingExploreBirdsActivity.this, new Observer<PagedList<ExploreBirdsItem>>() {
            @Override
            public void onChanged(@Nullable PagedList<ExploreBirdsItem> exploreBirdsItems) {
                Timber.d("onLikelyBirdsSortByFamily.onChanged(): pagedList = %s", exploreBirdsItems);
                liveData.removeObserver(this);
                mCachedPagedList = exploreBirdsItems;
                if (exploreBirdsItems != null && !exploreBirdsItems.isEmpty()) {
                    hideEmptyList();
                    populateUiByFamily(exploreBirdsItems, exploreBirdsFilter);
                } else {
                    showEmptyList();
                }
            }
        });
    }

    /**
     * Inflates the summary layout into the app bar and caches its views. It must run before any
     * summary, count, warning or search-progress update, which is why onCreate calls it before the
     * first load.
     */
    private void prepareFilterSummary() {
        ViewGroup appBar = findViewById(R.id.app_bar);
        LayoutInflater layoutInflater = getLayoutInflater();
        layoutInflater.inflate(R.layout.fragment_explore_birds_options_summary, appBar);
        mFilterSummary = findViewById(R.id.filter_summary);
        mFilterSummaryNumberBirds = findViewById(R.id.filter_summary_birds);
        mSearchProgressBar = findViewById(R.id.searchProgress);
        mWarningHideLifelist = findViewById(R.id.warning_hide_lifelist);
    }

    /**
     * Locked closed, the right drawer cannot be opened by a swipe, only by the filter menu item.
     */
    private void disableOptionsDrawerSwipe() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
    }

    /**
     * Unlocked while open, so the user can swipe the drawer shut.
     */
    private void enableOptionsDrawerSwipe() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    /**
     * Closing the right drawer applies mTempFilter. Sliding toward closed is undone when
     * checkAllowDrawerClose refuses. lastOffset keeps the previous slide offset to detect
     * direction: 0.8 followed by 0.6 means closing.
     */
    private void setupOptionsDrawer() {
        mRightSideDrawer = findViewById(R.id.right_side_drawer);
        mDrawer = findViewById(R.id.drawer_layout);
        if (mRightSideDrawer != null) {
            disableOptionsDrawerSwipe();
            replaceOptionsFragment();
            mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {

                // Starts at 0 for each listener, so the first slide event of an opening drawer
                // reads as opening.
                private float lastOffset = 0f;

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    disableOptionsDrawerSwipe();
                    if (mRightSideDrawer.getId() == drawerView.getId()) {
                        // call only if the closing drawerView is the one on the right.
                        applyOptionsChanges();
                    }
                    // Runs for every drawer that closes, not only the right one, and reports
                    // mTempFilter as it stands at that moment.
                    AppTracking.onRefineBirdsApplied(mTempFilter);
                }

                @Override
                public void onDrawerSlide(View drawerView, float offset) {
                    // The listener receives events for every drawer in the layout, so only the
                    // right-side drawer is checked.
                    if (mRightSideDrawer.getId() == drawerView.getId()) {
                        boolean goingToClose = (offset < lastOffset);
                        if (goingToClose && !checkAllowDrawerClose()) {
                            Timber.d("onDrawerSlide(): preventing drawer from closing");
                            mDrawer.openDrawer(Gravity.END);
                        }
                        lastOffset = offset;
                    }
                }

                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    enableOptionsDrawerSwipe();
                }
            });
        }
    }

    /**
     * Shows progress and hands mTempFilter to the view model. The list itself reloads through
     * mOptionsObserver, not in this method. When mTempFilter is null, nothing happens.
     */
    private void applyOptionsChanges() {
        Timber.v("applyOptionsChanges()");
        if (mTempFilter != null) {
            displayProgress();
            mViewModel.updateOptions(mTempFilter);
        }
    }

    /**
     * Puts a new options fragment into the right drawer container; the fragment reports edits
     * through onFilterChanged.
     */
    private void replaceOptionsFragment() {
        ExploreBirdsOptionsFragment fragment = ExploreBirdsOptionsFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace((mRightSideDrawer).getId(), fragment).commit();
    }

    /**
     * Refuses to close only for a likely-birds filter whose location is blank or still equals the
     * "set location" placeholder string. For example, a likely filter with "" gives false plus a
     * toast, while a pack filter always gives true.
     */
    private boolean checkAllowDrawerClose() {
        boolean allow = true;
        if (mTempFilter != null && mTempFilter.getFilterOption() == ExploreBirdsFilter.FILTER_OPTION_LIKELY) {
            String location = mTempFilter.getLocation();
            if (StringUtils.isBlank(location)
                    || StringUtils.equals(location, getString(R.string.explore_birds_options_set_location))) {
                allow = false;
            }
        }
        if (!allow) {
            Toast.makeText(this, R.string.select_location_warning, Toast.LENGTH_LONG).show();
        }
        return allow;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.browse_all_birds_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) item.getActionView();
        // The menu's action views do not exist until the menu has been laid out, so the filter
        // icon lookup is posted to run after the current message.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mFilterIconView = findViewById(R.id.action_open_filter);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_open_filter:
                onFilterOptionsClick();
                return true;
            case R.id.action_search:
                // The first click subscribes the search pipeline; later clicks use the activity's
                // onSearchRequested.
                if (!mSearchSubscribed) {
                    subscribeSearchView();
                    mSearchSubscribed = true;
                } else {
                    onSearchRequested();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onFilterOptionsClick() {
        if (mDrawer.isDrawerOpen(Gravity.END)) {
            mDrawer.closeDrawer(Gravity.END);
        } else {
            hideSoftKeyboard();
            mDrawer.openDrawer(Gravity.END);
        }
    }

    /**
     * Needs mSearchView, which onCreateOptionsMenu sets, to get the window token.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }

    /**
     * Query text is debounced by 300 ms. When the pair's Boolean is true, the keyboard is hidden.
     * Repeated identical text is dropped. Blank text restores the full list. Only text of at least
     * 2 non-blank characters is searched: "a" is ignored, while "ow" is searched. Each search is
     * converted to an Observable on the io scheduler, and results are shown on the main thread.
     */
    private void subscribeSearchView() {
        Timber.d("subscribeSearchView(): mSearchView = %s", mSearchView);
        if (mSearchView != null) {
            RxSearchObservable.fromView(mSearchView)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext((Pair<String, Boolean> stringBooleanPair) -> {
                        if (stringBooleanPair.second) {
                            hideSoftKeyboard();
                        }
                    })
                    .map((Pair<String, Boolean> stringBooleanPair) -> stringBooleanPair.first)
                    .distinctUntilChanged()
                    .doOnNext((String newText) -> {
                        if (StringUtils.isBlank(newText)) {
                            destroySearchResults();
                        }
                    })
                    .filter(StringUtils::isNotBlank)
                    .filter((String string) -> StringUtils.length(string) >= 2)
                    .doOnNext((String s) -> showSearchProgress())
                    .observeOn(Schedulers.io())
                    .switchMap(this::search)
                    .doOnNext(searchResults -> mViewModel.updateSpeciesNav(mSearchOptions))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<SearchBirdsViewModel.SearchResults>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposables.add(d);
                        }

                        @Override
                        public void onNext(SearchBirdsViewModel.SearchResults searchResults) {
                            updateSearchResults(searchResults);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.e(e, "Error searching birds");
                            hideSearchProgress();
                            destroySearchResults();
                            Toast.makeText(PagingExploreBirdsActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                            // An Observable that has failed emits nothing more, so a new pipeline
                            // is subscribed to keep search working; its subscription is also added
                            // to mDisposables.
                            subscribeSearchView();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void hideSearchProgress() {
        mSearchProgressBar.setVisibility(View.GONE);
    }

    private void showSearchProgress() {
        mSearchProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * A result flagged as an empty query restores the full list; a null result only hides the
     * search state.
     */
    private void updateSearchResults(SearchBirdsViewModel.SearchResults searchResults) {
        Timber.d("updateSearchResults(): searchResults = %s", searchResults);
        if (searchResults != null) {
            if (searchResults.emptyQuery) {
                destroySearchResults();
            } else {
                showSearchResults(searchResults.results);
            }
        } else {
            Timber.wtf("updateSearchResults(): something went wrong with searching");
            hideSearchResults();
        }
    }

    /**
     * Hides the empty-list text as well, so a search that found nothing does not leave it on
     * screen after the full list returns.
     */
    private void destroySearchResults() {
        hideEmptyList();
        hideSearchResults();
    }

    /**
     * Puts the pre-search state back: summary views, the cached list and count, the cached
     * fast-scroll maps, and species navigation for mTempFilter. The adapter branch runs only when
     * the current list has a BirdItemAdapter.
     */
    private void hideSearchResults() {
        hideSearchProgress();
        mFilterSummary.setVisibility(View.VISIBLE);
        mFilterSummaryNumberBirds.setVisibility(View.VISIBLE);
        if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof BirdItemAdapter) {
            // cancel any previous loading request.
            BirdItemAdapter adapter = (BirdItemAdapter) mRecyclerView.getAdapter();
            adapter.submitList(null);
            adapter.submitList(mCachedPagedList);
            updateBirdCountSummary(mCachedPagedList.size());
        }
        if (mRecyclerView instanceof FamilyFastScrollRecyclerView) {
            ((FamilyFastScrollRecyclerView) mRecyclerView).submitGroupIcons(mMapGroupIconsCache);
        } else if (mRecyclerView instanceof AlphabetFastScrollRecyclerView) {
            ((AlphabetFastScrollRecyclerView) mRecyclerView).submitLetters(mMapFirstLettersCache);
        }
        mViewModel.updateSpeciesNav(mTempFilter);
    }

    /**
     * Shows the empty text in place of the list and sets the count to 0; it also closes the
     * progress dialog, since no populate method will run.
     */
    private void showEmptyList() {
        hideProgress();
        updateBirdCountSummary(0);
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mEmptyList != null) {
            mEmptyList.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Inverse of showEmptyList; both null checks cover calls made before any list or layout view
     * exists.
     */
    private void hideEmptyList() {
        if (mEmptyList != null) {
            mEmptyList.setVisibility(View.GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Search results replace the list in the current adapter, and the count is updated. The
     * fast-scroll maps then come from the search view model, because the cached ones index the
     * full list, not the results.
     */
    private void showSearchResults(PagedList<ExploreBirdsItem> results) {
        Timber.d("showSearchResults(): pagedList = %s", results);
        hideSearchProgress();
        if (results == null || results.isEmpty()) {
            showEmptyList();
        } else {
            hideEmptyList();
            if (mRecyclerView != null && mRecyclerView.getAdapter() instanceof BirdItemAdapter) {
                BirdItemAdapter adapter = (BirdItemAdapter) mRecyclerView.getAdapter();
                adapter.submitList(null);
                adapter.submitList(results);
                updateBirdCountSummary(results.size());
            }
            // we can't use cached group icons nor characters if we're going to submit a searched list.
            if (mRecyclerView instanceof FamilyFastScrollRecyclerView) {
                mSearchViewModel.getSearchResultsGroupIcons()
                        .observe(this, mSearchResultsGroupIconsObserver);
            } else if (mRecyclerView instanceof AlphabetFastScrollRecyclerView) {
                mSearchViewModel.getSearchResultsFirstLetters()
                        .observe(this, mSearchResultsFirstLettersObserver);
            }
        }
    }

    /**
     * Records the options for species navigation and wraps the view model's search LiveData as an
     * Observable tied to this activity's lifecycle. onBackpressureLatest keeps only the newest
     * result when results arrive faster than they are consumed. The search uses the current filter
     * and user name.
     */
    private Observable<SearchBirdsViewModel.SearchResults> search(String query) {
        Timber.d("search(): query = %s", query);
        SearchOptions options = mSearchOptions = new SearchOptions(query, mIncludeSciNameInSearch, mTempFilter, getCurrentUserName());
        return Flowable.fromPublisher(
                LiveDataReactiveStreams.toPublisher(
                        this, mSearchViewModel.search(options)))
                .onBackpressureLatest()
                .toObservable();
    }

    /**
     * Clearing disposes the search and dialog subscriptions; the flag is reset with it.
     */
    @Override
    protected void onDestroy() {
        Timber.d("onDestroy()");
        mDisposables.clear();
        mSearchSubscribed = false;
        super.onDestroy();
    }

    /**
     * Only records the filter; it takes effect when the drawer closes or applyOptionsChanges runs.
     */
    @Override
    public void onFilterChanged(ExploreBirdsFilter exploreBirdsFilter) {
        Timber.d("onFilterChanged()");
        mTempFilter = exploreBirdsFilter;
    }

    /**
     * One dialog is built lazily and reused: non-cancelable and indeterminate. It is shown only if
     * not already showing, so repeated calls do not stack dialogs.
     */
    private void displayProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new MaterialDialog.Builder(this)
                    .cancelable(false)
                    .content(R.string.please_wait_browse_birds_message)
                    .progress(true, 0)
                    .build();
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Every hide also tries the onboarding tooltips, so they appear once the first list or empty
     * view is shown and their targets exist.
     */
    private void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        showOnboarding();
    }

    /**
     * A one-shot check of whether the species is installed: installed birds open their details,
     * others go through the packs lookup. A null item is ignored.
     */
    @Override
    public void onBirdClick(ExploreBirdsItem bird, int indexInSpeciesNavManager) {
        Timber.d("onBirdClick(): bird = %s", bird);
        if (bird == null) {
            return;
        }
        LiveData<Boolean> liveData = mViewModel.isBirdInstalled(bird.getSpeciesCode());
        liveData.observe(PagingExploreBirdsActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isInstalled) {
                liveData.removeObserver(this);
                // if it is an installed bird then its value is true.
                if (isInstalled != null && isInstalled) {
                    openInstalledBird(bird, indexInSpeciesNavManager);
                } else {
                    openNonInstalledBird(bird);
                }
            }
        });
    }

    /**
     * Builds a Bird from the item, adds its image tiles, and uses the item's frequency as its
     * abundance. The bundle keys "BIRD", "abundanceTag" and "indexSpeciesNavManager" are what the
     * details screen receives.
     */
    private void openInstalledBird(@NonNull ExploreBirdsItem bird, int indexInSpeciesNavManager) {
        Intent birdIntent = new Intent(this, BirdDetailsActivity.class);
        Bundle birdBundle = new Bundle();
        Bird dbBird = new Bird(bird.getBird());
        dbBird.setImageTileItems(FileUtil.getImageTileItems(dbBird, BaseApplication.context));
        dbBird.setAbundance(bird.getFrequency());
        birdBundle.putParcelable("BIRD", dbBird);
        birdBundle.putBoolean("abundanceTag", mShowAbundanceTag);
        birdBundle.putInt("indexSpeciesNavManager", indexInSpeciesNavManager);
        birdIntent.putExtras(birdBundle);
        startActivity(birdIntent);
    }

    /**
     * LOADING with no data keeps progress showing. LOADING with data already present uses that
     * data at once. ERROR shows a connection toast. Any other status is taken as final.
     * removeObservers detaches every observer this activity has on that LiveData, so each branch
     * that finishes stops further callbacks.
     */
    private void openNonInstalledBird(ExploreBirdsItem bird) {
        LiveData<Resource<List<PackDto>>> liveData = mPackBirdsViewModel.getPacksForBird(bird.getSpeciesCode());
        liveData.observe(PagingExploreBirdsActivity.this, (Resource<List<PackDto>> packResource) -> {
            Timber.v("openNonInstalledBird(): %s %s", packResource.status, packResource.message);
            switch (packResource.status) {
                case LOADING:
                    if (packResource.data == null || packResource.data.isEmpty()) {
                        displayProgress();
                    } else {
                        liveData.removeObservers(PagingExploreBirdsActivity.this);
                        onPacksForBirdsResults(packResource.data, bird);
                        hideProgress();
                    }
                    break;
                case ERROR:
                    liveData.removeObservers(PagingExploreBirdsActivity.this);
                    hideProgress();
                    showErrorDownloadingManifest();
                    break;
                default:
                    liveData.removeObservers(PagingExploreBirdsActivity.this);
                    onPacksForBirdsResults(packResource.data, bird);
                    hideProgress();
                    break;
            }
        });
    }

    private void showErrorDownloadingManifest() {
        Toast.makeText(this, getString(R.string.verify_internet), Toast.LENGTH_LONG).show();
    }

    /**
     * A non-empty pack list opens the packs screen. A null or empty list shows the dialog offering
     * photos instead.
     */
    private void onPacksForBirdsResults(List<PackDto> packDtos, ExploreBirdsItem bird) {
        if (packDtos != null && packDtos.size() > 0) {
            openPacks(bird, packDtos);
        } else {
            showMessageNoPacksForThisBird(bird);
        }
    }

    /**
     * The packs screen receives the ids of every pack holding the species, plus the species code.
     */
    private void openPacks(ExploreBirdsItem bird, List<PackDto> packDtos) {
        Intent settingsIntent = new Intent(this, PacksActivity.class);
        ArrayList<String> list = new ArrayList<>();
        for (PackDto pack : packDtos) {
            list.add(pack.getId());
        }
        settingsIntent.putStringArrayListExtra("packIds", list);
        settingsIntent.putExtra("speciesCode", bird.getSpeciesCode());
        startActivity(settingsIntent);
    }

    /**
     * The confirm dialog emits true for the positive button, which opens photos. Its subscription
     * goes into mDisposables, so onDestroy disposes it.
     */
    private void showMessageNoPacksForThisBird(@NonNull final ExploreBirdsItem bird) {
        RxDialog.confirm(
                new AlertDialog.Builder(this)
                        .setTitle(getTitle())
                        .setMessage(getString(R.string.bird_package_filter_empty_text, bird.getCommonName())),
                R.string.bird_packs_filter_alert_view_photos,
                R.string.cancel)
                .subscribe(new MaybeObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Boolean yes) {
                        if (yes) {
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

    /**
     * Opens the link with ACTION_VIEW, so any app that handles web URLs can show it.
     */
    private void openEbirdPhotos(@NonNull ExploreBirdsItem bird) {
        String speciesCode = bird.getSpeciesCode();
        Uri macaulayLibrary = getMacaulayLibraryLink(speciesCode);
        startActivity(new Intent(Intent.ACTION_VIEW, macaulayLibrary));
    }

    /**
     * The species code is placed in the path and the device locale string in the language
     * parameter, both through String.format.
     */
    private Uri getMacaulayLibraryLink(@NonNull String speciesCode) {
        String deviceLang = LanguageManager.getDeviceLocaleString();
        return Uri.parse(String.format("https://ebird.org/species/%s?siteLanguage=%s", speciesCode, deviceLang));
    }

    /**
     * The Here FAB is built in code and added to the root coordinator at bottom-end with margins
     * from resources, starting hidden; only onLikelyBirds shows it. It is also handed to each
     * fast-scroll RecyclerView. Only versions strictly above M get the mini size; M itself uses
     * auto.
     */
    private void createFabHereNow() {
        Timber.d("createFabHereNow()");
        mFabHere = new FloatingActionButton(this);
        mFabHere.setImageResource(R.drawable.ic_location_searching);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // use a mini fab size after Marshmallow.
            mFabHere.setSize(FloatingActionButton.SIZE_MINI);
        } else {
            // use an auto size in earlier systems.
            mFabHere.setSize(FloatingActionButton.SIZE_AUTO);
        }
        mFabHere.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mFabHere.setFocusable(true);
        mFabHere.setClickable(true);
        mFabHere.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white)));
        mFabHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFabHereNowClick();
            }
        });
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.here_now_fab_margin_bottom);
        int sideMargin = getResources().getDimensionPixelSize(R.dimen.here_now_fab_margin_right);
        layoutParams.setMargins(sideMargin, 0, sideMargin, bottomMargin);
        mFabHere.setLayoutParams(layoutParams);
        CoordinatorLayout mainLayout = findViewById(R.id.root_coordinator_layout);
        hideFabHereNow();
        mainLayout.addView(mFabHere);
    }

    /**
     * Queues up to two tooltips. A tooltip whose target is missing is neither queued nor marked
     * shown, so it is tried again on the next hideProgress.
     */
    private void showOnboarding() {
        Timber.d("showOnboarding()");
        FancyShowCaseQueue queue = new FancyShowCaseQueue();
        if (!SharedPreferenceHelper.isOnboardingShown(ID_ONBOARDING_FILTER)) {
            FancyShowCaseView onboardingFilter = getFilterOnboarding();
            if (onboardingFilter != null) {
                queue.add(onboardingFilter);
                SharedPreferenceHelper.setOnboardingShown(ID_ONBOARDING_FILTER);
            }
        }
        if (!SharedPreferenceHelper.isOnboardingShown(ID_ONBOARDING_HERENOW)) {
            FancyShowCaseView onboardingHereNow = getHereNowOnboarding();
            if (onboardingHereNow != null) {
                queue.add(onboardingHereNow);
                SharedPreferenceHelper.setOnboardingShown(ID_ONBOARDING_HERENOW);
            }
        }
        queue.show();
    }

    /**
     * Returns null until the posted lookup in onCreateOptionsMenu has found the filter icon.
     */
    @Nullable
    private FancyShowCaseView getFilterOnboarding() {
        if (mFilterIconView != null) {
            return new FancyShowCaseView.Builder(this)
                    .closeOnTouch(true)
                    .focusOn(mFilterIconView)
                    .backgroundColor(ContextCompat.getColor(this, R.color.tooltip_background))
                    .customView(R.layout.tooltip_explore_birds_filter, null)
                    .build();
        }
        return null;
    }

    /**
     * Returns null unless the FAB is visible, which is only on likely-birds lists.
     */
    @Nullable
    private FancyShowCaseView getHereNowOnboarding() {
        if (mFabHere != null && mFabHere.getVisibility() == View.VISIBLE) {
            return new FancyShowCaseView.Builder(this)
                    .closeOnTouch(true)
                    .focusOn(mFabHere)
                    .backgroundColor(ContextCompat.getColor(this, R.color.tooltip_background))
                    .customView(R.layout.tooltip_explore_birds_locate_me, null)
                    .build();
        }
        return null;
    }

    private void hideFabHereNow() {
        if (mFabHere != null) {
            mFabHere.setVisibility(View.GONE);
        }
    }

    private void showFabHereNow() {
        if (mFabHere != null) {
            mFabHere.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The FAB icon has three location states: available, searching and unavailable.
     */
    private void onHereNowLocationAvailable() {
        if (mFabHere != null) {
            mFabHere.setImageResource(R.drawable.ic_location_available);
        }
    }

    private void onHereNowLocationSearching() {
        if (mFabHere != null) {
            mFabHere.setImageResource(R.drawable.ic_location_searching);
        }
    }

    private void onHereNowLocationUnavailable() {
        if (mFabHere != null) {
            mFabHere.setImageResource(R.drawable.ic_location_unavailable);
        }
    }

    /**
     * Shows the searching icon only while a reload is pending. For the explore-location deep link,
     * the location from the intent extra is passed to the view model in place of the device
     * position; a null extra skips that step.
     */
    private void observeCurrentLocation() {
        Timber.d("observeCurrentLocation()");
        if (mUpdateListForCurrentLocation) {
            onHereNowLocationSearching();
        }
        mLocationViewModel.getCurrentLocation().observe(this, mCurrentLocationObserver);
        if (isDeepLinkExploreLocation()) {
            Location location = getIntent().getParcelableExtra("location");
            Timber.v("observeCurrentLocation(): deep link location = %s", location);
            if (location != null) {
                mLocationViewModel.overrideCurrentLocation(location.getLatitude(), location.getLongitude());
            }
        }
    }

    /**
     * The pending flag is cleared before showHereNowBirds, so later location updates only change
     * the icon instead of reloading the list. With no location, the first run or a deep link falls
     * back to the default filter. Whatever the result, the deep-link actions are cleared after
     * this first location event.
     */
    private void handleLocationChanged(Address location) {
        Timber.d("handleLocationChanged(): current location = %s", location);
        mHereNowLocation = location;
        if (location != null) {
            onHereNowLocationAvailable();
            if (mUpdateListForCurrentLocation) {
                mUpdateListForCurrentLocation = false;
                showHereNowBirds();
            }
        } else {
            onHereNowLocationUnavailable();
            if (mFirstTime || isDeepLinkMostLikelyHereNow() || isDeepLinkExploreLocation() || isDeepLinkFamily()) {
                handleFirstTimeNoLocation();
            }
        }
        if (isDeepLinkMostLikelyHereNow()) {
            clearDeepLinkMostLikelyHereNow();
        }
        if (isDeepLinkFamily()) {
            clearDeepLinkFamily();
        }
        if (isDeepLinkExploreLocation()) {
            clearDeepLinkExploreLocation();
        }
    }

    /**
     * Records an ExploreBirdsFilter made with its no-argument constructor, shows its summary and
     * applies it.
     */
    private void handleFirstTimeNoLocation() {
        Timber.v("handleFirstTimeNoLocation()");
        ExploreBirdsFilter filter = new ExploreBirdsFilter();
        onFilterChanged(filter);
        updateFilterSummary(filter);
        applyOptionsChanges();
    }

    /**
     * Builds and records the Here-now filter, shows its summary, then waits for the view model to
     * prepare data for the location. True applies the filter; false or null shows the generic
     * error snackbar. A null location does nothing.
     */
    private void showHereNowBirds() {
        Timber.d("showHereNowBirds(): mHereNowLocation = %s", mHereNowLocation);
        if (mHereNowLocation != null) {
            displayProgress();
            ExploreBirdsFilter filter = getHereNowFilter();
            onFilterChanged(filter);
            updateFilterSummary(filter);
            LiveData<Boolean> live = mViewModel.prepareHereNow(mHereNowLocation);
            live.observe(PagingExploreBirdsActivity.this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean isLocationReady) {
                    Timber.d("showHereNowBirds.onChanged(): frequencies are ready = %s", isLocationReady);
                    live.removeObserver(this);
                    if (isLocationReady != null && isLocationReady) {
                        applyOptionsChanges();
                    } else {
                        displayGenericError();
                    }
                }
            });
        }
    }

    /**
     * A likely-birds filter for now at the named current location, with the sort option chosen
     * below.
     */
    @NonNull
    private ExploreBirdsFilter getHereNowFilter() {
        ExploreBirdsFilter exploreBirdsFilter = new ExploreBirdsFilter();
        // likely birds filter
        exploreBirdsFilter.setFilterOption(ExploreBirdsFilter.FILTER_OPTION_LIKELY);
        exploreBirdsFilter.setSortOption(getHereNowFilterSortOption());
        exploreBirdsFilter.setDate(new Date().getTime());
        exploreBirdsFilter.setLocation(LocationUtil.getLocationName(mHereNowLocation));
        return exploreBirdsFilter;
    }

    /**
     * Priority order: the most-likely deep link sorts by frequency, the family deep link sorts by
     * family, otherwise the current sort is kept, and with no filter yet the sort is by family.
     */
    private int getHereNowFilterSortOption() {
        if (isDeepLinkMostLikelyHereNow()) {
            return ExploreBirdsFilter.SORT_BY_FREQUENCY;
        } else if (isDeepLinkFamily()) {
            return ExploreBirdsFilter.SORT_BY_FAMILY;
        } else {
            return mTempFilter != null ? mTempFilter.getSortOption() : ExploreBirdsFilter.SORT_BY_FAMILY;
        }
    }

    /**
     * StringUtils.equals is null-safe, so an intent with no action matches none of the three
     * actions.
     */
    private boolean isDeepLinkFamily() {
        return StringUtils.equals(getIntent().getAction(), ACTION_FAMILY);
    }

    private boolean isDeepLinkMostLikelyHereNow() {
        return StringUtils.equals(getIntent().getAction(), ACTION_MOST_LIKELY_HERE_NOW);
    }

    private boolean isDeepLinkExploreLocation() {
        return StringUtils.equals(getIntent().getAction(), ACTION_EXPLORE_LOCATION);
    }

    private void clearDeepLinkMostLikelyHereNow() {
        clearIntentAction();
    }

    private void clearDeepLinkFamily() {
        clearIntentAction();
    }

    private void clearDeepLinkExploreLocation() {
        clearIntentAction();
        getIntent().removeExtra("location");
    }

    /**
     * An empty string matches none of the actions, which ends the deep-link behavior for the rest
     * of this activity's life.
     */
    private void clearIntentAction() {
        getIntent().setAction("");
    }

    /**
     * The flag is set before the permission check, so a location that arrives after permission is
     * granted reloads the list.
     */
    private void handleFabHereNowClick() {
        Timber.d("handleFabHereNowClick()");
        mUpdateListForCurrentLocation = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                observeCurrentLocation();
            } else {
                requestLocationPermission(LOCATION_PERMISSION_REQUEST_UPDATE_LIST);
            }
        } else {
            observeCurrentLocation();
        }
    }

    /**
     * Does nothing when permission is already granted. Otherwise it shows the rationale dialog
     * first when the system asks for one, and requests the permission from its OK button.
     */
    private void requestLocationPermission(int requestCode) {
        Timber.d("requestLocationPermission()");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Timber.d("requestLocationPermission(): must show rationale");
                new AlertDialog.Builder(this)
                        .setTitle(R.string.explanation_location_permission_title)
                        .setMessage(R.string.explanation_location_permission)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(PagingExploreBirdsActivity.this,
                                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION },
                                        requestCode);
                            }
                        }).create().show();
            } else {
                Timber.d("requestLocationPermission(): no rational required");
                ActivityCompat.requestPermissions(this,
                        new String[] {Manifest.permission.ACCESS_FINE_LOCATION },
                        requestCode);
            }
        }
    }

    /**
     * The grant is checked again through checkSelfPermission before acting on it. The flag is set
     * from the request code, so only a Here-button request reloads the list. A denied Here request
     * falls back to the default filter only on first run, while a denied onCreate request still
     * starts observing options.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Timber.d("onRequestPermissionsResult()");
        if (requestCode == LOCATION_PERMISSION_REQUEST
                || requestCode == LOCATION_PERMISSION_REQUEST_UPDATE_LIST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    Timber.d("onRequestPermissionsResult(): ACCESS_FINE_LOCATION granted");
                    mUpdateListForCurrentLocation = requestCode == LOCATION_PERMISSION_REQUEST_UPDATE_LIST;
                    if (mUpdateListForCurrentLocation) {
                        observeCurrentLocation();
                    } else {
                        onLocationPermissionResultOnCreate(true);
                    }
                }
            } else {
                Timber.d("onRequestPermissionsResult(): ACCESS_FINE_LOCATION not granted");
                if (requestCode == LOCATION_PERMISSION_REQUEST_UPDATE_LIST) {
                    if (mFirstTime) {
                        handleFirstTimeNoLocation();
                    }
                } else {
                    onLocationPermissionResultOnCreate(false);
                }
            }
        }
    }

    /**
     * Shows an indefinite snackbar over the list container that stays until its OK action
     * dismisses it.
     */
    private void displayErrorMessage(String message) {
        hideProgress();
        mSnackbar = Snackbar.make(mRvContainer, message, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction(R.string.ok, (View v) -> {
            mSnackbar.dismiss();

        });
        mSnackbar.show();
    }

    /**
     * Same as displayErrorMessage, but with the generic error string.
     */
    private void displayGenericError() {
        hideProgress();
        mSnackbar = Snackbar.make(mRvContainer, R.string.generic_error, Snackbar.LENGTH_INDEFINITE);
        mSnackbar.setAction(R.string.ok, (View v) -> {
            mSnackbar.dismiss();

        });
        mSnackbar.show();
    }

    private void dismissSnackbar() {
        if (mSnackbar != null && mSnackbar.isShown()) {
            mSnackbar.dismiss();
        }
    }

    /**
     * Falls back from frequency sort to family sort: it shows the warning, reports the event,
     * changes the sort on the same filter object, records it and applies it. A frequency-sorted
     * likely filter without enough data therefore reloads grouped by family.
     */
    public void onNotEnoughFrequencyData(ExploreBirdsFilter exploreBirdsFilter) {
        hideProgress();
        displayErrorMessage(getString(R.string.explore_birds_cannot_sort_by_frequency_warning));
        AppTracking.onNotEnoughDataToSortByMostLikelyBirds(exploreBirdsFilter);
        // if there is not enough data to sort by frequency, then sort it by family.
        exploreBirdsFilter.setSortOption(ExploreBirdsFilter.SORT_BY_FAMILY);
        onFilterChanged(exploreBirdsFilter);
        applyOptionsChanges();
    }

    @Override
    protected void logout(boolean deleteCredential) {
        super.logout(deleteCredential);
        // The list queries take getCurrentUserName, so the options are applied again after logout
        // to reload the list.
        applyOptionsChanges();
    }

    @Override
    protected void onAuthenticationSuccess(Credential credential) {
        // After a successful sign-in, this screen opens HomeActivity and finishes itself.
        super.onAuthenticationSuccess(credential);
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    /**
     * Plain explore intent with no action, so the saved or first-run options decide the list.
     */
    public static Intent intentExplore(Context context) {
        return deepLinkBaseIntent(context);
    }

    /**
     * Opens the Here-now list sorted by frequency.
     */
    public static Intent intentMostLikely(Context context) {
        return deepLinkBaseIntent(context).setAction(ACTION_MOST_LIKELY_HERE_NOW);
    }

    /**
     * Opens the Here-now list sorted by family.
     */
    public static Intent intentFamily(Context context) {
        return deepLinkBaseIntent(context).setAction(ACTION_FAMILY);
    }

    /**
     * lat and lon are parsed with a US-locale NumberFormat, so the decimal separator must be a
     * dot. A missing or unparsable value leaves the location extra null, and
     * observeCurrentLocation then skips the override.
     */
    public static Intent intentLocation(Context context, Bundle queryParams) {
        Location location;
        try {
            String latitude = queryParams.getString("lat");
            String longitude = queryParams.getString("lon");
            // The provider name is just a label on the Location object.
            location = new Location("deepLinkLocation");
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            // NumberFormat.parse(String) stops at the first character it cannot read and throws
            // only when nothing at the start parses, so "45.1x" gives 45.1.
            location.setLatitude(nf.parse(latitude).doubleValue());
            location.setLongitude(nf.parse(longitude).doubleValue());
        } catch (Exception e) {
            Timber.w("intentLocation(): %s", e.getMessage());
            location = null;
        }
        return deepLinkBaseIntent(context)
                .putExtra("location", location)
                .setAction(ACTION_EXPLORE_LOCATION);
    }

    /**
     * Explicit intent for this activity, which each factory then sets an action or extra on.
     */
    @NonNull
    private static Intent deepLinkBaseIntent(Context context) {
        return new Intent(context, PagingExploreBirdsActivity.class);
    }

    @Override
    protected void startUpdateLifelistWorker() {
        // the lifelist worker is not started from this screen.
    }
}
