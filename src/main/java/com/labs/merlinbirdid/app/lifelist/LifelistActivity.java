/*
 * Shows the signed-in user's lifelist as a paged list and switches the screen between that list,
 * an empty-lifelist panel, a sign-in interstitial and search results. Loading starts from the auth
 * callbacks. A token leads to loadLifelist, which observes a Resource<PagedList> LiveData from
 * mLifelistViewModel; mLifelistObserver routes each status to onLifelistAvailable. A token failure
 * shows the interstitial instead. Search runs through an Rx pipeline tied to the SearchView, and
 * the flags mSearchingOrShowingSearchResults and mShowingInterstitial decide whether sort, refresh
 * and the menu act on the lifelist or on search. A search query saved across recreation is
 * replayed when the options menu is built.
 */
package com.labs.merlinbirdid.app.lifelist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.labs.merlinbirdid.app.BaseNavDrawerActivity;
import com.labs.merlinbirdid.app.BirdDetailsActivity;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;
import com.labs.merlinbirdid.app.explore.v2.BirdItemAdapter;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.app.packs.v2.ui.PacksActivity;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;
import com.labs.merlinbirdid.app.packs.v2.ui.details.PackBirdsViewModel;
import com.labs.merlinbirdid.app.viewmodel.ExploreBirdsViewModel;
import com.labs.merlinbirdid.app.viewmodel.SearchBirdsViewModel;
import com.labs.merlinbirdid.core.util.Resource;
import com.labs.merlinbirdid.core.util.dialog.RxDialog;
import com.labs.merlinbirdid.i18n.LanguageManager;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.util.AppTracking;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.CreateAccountHelper;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.IntentFactory;
import com.labs.merlinbirdid.util.RxSearchObservable;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.util.Utils;

import io.reactivex.Flowable;
import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.reactivestreams.Publisher;

import org.koin.androidx.viewmodel.compat.ViewModelCompat;

import timber.log.Timber;

public class LifelistActivity extends BaseNavDrawerActivity implements BirdItemAdapter.BirdItemClickListener,
        LifelistItemAdapter.EditObsClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Compared with the host of the launch Uri in parseDeepLink; a match hands the Uri to the
     * login flow and closes this screen.
     */
    private static final String LOGIN_DEEP_LINK = "loginscreen";
    /**
     * Bundle key for the active search query. It is written only while search results are showing
     * and read back into mRestoredSearchQuery.
     */
    private static final String STATE_SEARCH_QUERY = "query";

    /**
     * Set true as soon as the search pipeline sees any query, and cleared by loadLifelist and
     * destroySearchResults. While true, sorting re-runs the search instead of reloading,
     * pull-to-refresh is ignored, and updateSearchResults applies results.
     */
    private boolean mSearchingOrShowingSearchResults;
    /**
     * Rebuilt by search() for each query. Its query is what onSaveInstanceState stores, and it is
     * passed to updateSpeciesNav after each result.
     */
    private SearchOptions mSearchOptions;
    /**
     * While true, onCreateOptionsMenu inflates nothing and onRefresh only stops the spinner.
     */
    private boolean mShowingInterstitial;
    private ViewGroup mInterstitial;
    /**
     * Ensures only the first search tap attaches the Rx pipeline to the SearchView; later taps go
     * to onSearchRequested.
     */
    private boolean mSearchSubscribed;
    private ViewGroup mEmptyLifelistContainer;
    private SearchView mSearchView;
    private ProgressBar mSearchProgressBar;
    private TextView mEmptySearchResults;
    private RecyclerView mRecyclerView;
    /**
     * Read once in onCreate and copied into every SearchOptions, so a change to the setting
     * applies only after the activity is recreated.
     */
    private boolean mIncludeSciNameInSearch;
    /**
     * Non-blank from onRestoreInstanceState until the first search result after restore. While
     * set, onAuthTokenAvailable skips loading the lifelist so the restored search is not replaced.
     */
    private String mRestoredSearchQuery;
    /**
     * Holds the search pipeline and no-packs dialog subscriptions; onDestroy clears them.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    private SwipeRefreshLayout mSwipeToRefresh;
    private ExploreBirdsViewModel mExploreBirdsViewModel;
    private SearchBirdsViewModel mSearchViewModel;
    private PackBirdsViewModel mPackBirdsViewModel;
    private Button mSubmitEbirdButton;

    /**
     * Current lifelist source. loadLifelist removes this activity's observers from it before
     * replacing it, so a single source feeds the list.
     */
    private LiveData<Resource<PagedList<ExploreBirdsItem>>> mLifelist;

    /**
     * View models come from ViewModelProviders, except PackBirdsViewModel, which comes through the
     * Koin compat helper with null qualifier and parameters. The lifelist is not loaded here; that
     * waits for onAuthTokenAvailable.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lifelist_title);
        mExploreBirdsViewModel = ViewModelProviders.of(this).get(ExploreBirdsViewModel.class);
        mSearchViewModel = ViewModelProviders.of(this).get(SearchBirdsViewModel.class);
        mPackBirdsViewModel = ViewModelCompat.getViewModel(this, PackBirdsViewModel.class, null, null);
        mInterstitial = findViewById(R.id.clo_account_interstitial_container);
        mEmptyLifelistContainer = findViewById(R.id.emptyLifelistContainer);
        mIncludeSciNameInSearch = SharedPreferenceHelper.getDisplayScientificNameFlag();
        mSearchProgressBar = findViewById(R.id.searchProgress);
        mEmptySearchResults = findViewById(R.id.tvEmptyList);
        initSwipeToRefreshLayout();
        initRecyclerView();
        Intent intent = getIntent();
        Uri data = intent.getData();
        // Only a launch Uri whose host matches LOGIN_DEEP_LINK is acted on; other hosts are
        // ignored.
        if (data != null) {
            parseDeepLink(data);
        }
        AppTracking.onViewLifeList(getCurrentUserName());
    }

    /**
     * Called only from showAccountInterstitial. Clearing the toolbar scroll flags and removing the
     * app bar's CoordinatorLayout behavior keeps the app bar from scrolling while the interstitial
     * is up. requestLayout applies the new params.
     */
    private void disableScrollFlags() {
        AppBarLayout mAppBarLayout = findViewById(R.id.app_bar);
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) mToolbar.getLayoutParams();
        CoordinatorLayout.LayoutParams appBarLayoutParams = (CoordinatorLayout.LayoutParams)
                mAppBarLayout.getLayoutParams();
        params.setScrollFlags(0);
        appBarLayoutParams.setBehavior(null);
        mAppBarLayout.setLayoutParams(appBarLayoutParams);
        mAppBarLayout.requestLayout();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes species navigation on every return to this screen, without search options; the
        // search path passes mSearchOptions instead.
        mLifelistViewModel.updateSpeciesNav();
    }

    private void initSwipeToRefreshLayout() {
        mSwipeToRefresh = findViewById(R.id.swipe_container);
        mSwipeToRefresh.setOnRefreshListener(this);
        mSwipeToRefresh.setColorSchemeResources(R.color.merlin_green,
                R.color.md_material_blue_600,
                R.color.merlin_orange);
        // Spins before any data exists. The lifelist observer, a restored search result or the
        // interstitial turns it off.
        mSwipeToRefresh.setRefreshing(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With the interstitial up, the menu stays empty, so search and sort are unavailable.
        // mSearchView is captured here because subscribeSearchView binds to it.
        if (!mShowingInterstitial) {
            getMenuInflater().inflate(R.menu.lifelist_menu, menu);
            initSortMenu(menu);
            MenuItem search = menu.findItem(R.id.action_search);
            mSearchView = (SearchView) search.getActionView();
            // Only true after a recreate that saved a query.
            if (StringUtils.isNotBlank(mRestoredSearchQuery)) {
                restoreSearchResults(search);
            }
        }
        return true;
    }

    /**
     * Order matters. onOptionsItemSelected attaches the pipeline first, because mSearchSubscribed
     * is still false. setQuery with submit then emits the saved query into that pipeline.
     * clearFocus keeps the keyboard down.
     */
    private void restoreSearchResults(MenuItem search) {
        onOptionsItemSelected(search);
        search.expandActionView();
        mSearchView.setQuery(mRestoredSearchQuery, true);
        mSearchView.clearFocus();
    }

    private void initSortMenu(Menu menu) {
        LifelistSortOption sortOption = SharedPreferenceHelper.getLifelistSortOption();
        // TAXON and any other value both check the family sort item.
        switch (sortOption) {
            case NEWEST_FIRST:
                setCheckedSortMenu(menu, R.id.sort_by_date_newest_first);
                break;
            case OLDEST_FIRST:
                setCheckedSortMenu(menu, R.id.sort_by_date_oldest_first);
                break;
            case TAXON:
            default:
                setCheckedSortMenu(menu, R.id.sort_by_family);
                break;
        }
    }

    private void setCheckedSortMenu(Menu menu, int menuItem) {
        MenuItem item = menu.findItem(menuItem);
        // Guards against a menu that lacks the item.
        if (item != null) {
            item.setChecked(true);
        }
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.rv_lifelist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size does not depend on its adapter contents, so content changes
        // need not trigger a parent relayout.
        mRecyclerView.setHasFixedSize(true);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                mLayoutManager.getOrientation());
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
    }

    /**
     * Even after an error, any cached data the Resource carries is still shown; with none, the
     * empty-list path runs.
     */
    private void onLifelistError(Resource<PagedList<ExploreBirdsItem>> resource) {
        Timber.d("onLifelistError(): %s", resource.message);
        Toast.makeText(this, getString(R.string.lifelist_load_error), Toast.LENGTH_LONG).show();
        onLifelistAvailable(resource.data);
    }

    private void onLifelistLoading(Resource<PagedList<ExploreBirdsItem>> resource) {
        Timber.d("onLifelistLoading(): loading...");
        // Cached data is shown while loading. With no data, the current view is left unchanged.
        if (resource.data != null) {
            onLifelistAvailable(resource.data);
        }
    }

    @Override
    protected void onAuthTokenAvailable() {
        Timber.d("onAuthTokenAvailable()");
        // Skipped while a saved search is being restored, so the lifelist load does not replace
        // the restored results.
        if (!isRestoringSearch()) {
            loadLifelist(true);
        }
        if (mShowingInterstitial) {
            // Clearing the flag before invalidateOptionsMenu makes the rebuilt menu inflate search
            // and sort again.
            mShowingInterstitial = false;
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onAuthTokenFailed() {
        Timber.e("onAuthTokenFailed()");
        // Credentials are cleared on the view model before the interstitial asks the user to sign
        // in.
        mLifelistViewModel.updateCredentials(null, null);
        showAccountInterstitial();
    }

    /**
     * refreshFromNetwork is true from the auth callback and pull-to-refresh, and false from
     * sorting and from ending a search. Search mode and its progress bar are cleared before the
     * source changes.
     */
    private void loadLifelist(boolean refreshFromNetwork) {
        Timber.d("loadLifelist()");
        mSearchingOrShowingSearchResults = false;
        hideSearchProgress();
        // Without this, the previous LiveData would keep pushing its lists into the adapter
        // alongside the new source.
        removeLifelistObservers();
        mLifelist = mLifelistViewModel.getLifelist(refreshFromNetwork);
        mLifelist.observe(this, mLifelistObserver);
    }

    private void removeLifelistObservers() {
        if (mLifelist != null) {
            if (mLifelist.hasObservers()) {
                mLifelist.removeObservers(this);
            }
        }
    }

    /**
     * A non-empty list gets a new adapter, is shown, and sets the count. For null or empty input,
     * the adapter is cleared and the list hidden. The empty panel and zero count appear only when
     * the view model reports this is not the user's first lifelist load; otherwise both stay as
     * they were.
     */
    private void onLifelistAvailable(PagedList<ExploreBirdsItem> birds) {
        if (existLifeListBirds(birds)) {
            Timber.d("onLifelistAvailable(): lifelist has %d items", birds.size());
            setLifelistAdapter(birds);
            hideEmptyLifelistContainer();
            hideAccountInterstitial();
            hideEmptySearchResults();
            showLifelist();
            setLifelistCount(birds.size());
        } else {
            hideAccountInterstitial();
            hideLifelist();
            hideEmptySearchResults();
            mRecyclerView.setAdapter(null);
            if (!mLifelistViewModel.isFirstTimeUserLoadsLifeList(getCurrentUserName())) {
                showEmptyLifelistContainer();
                setLifelistCount(0);
            }
        }
    }

    private boolean existLifeListBirds(PagedList<ExploreBirdsItem> birds) {
        return birds != null && !birds.isEmpty();
    }

    private void setLifelistAdapter(PagedList<ExploreBirdsItem> birds) {
        // A fresh adapter on each call; both lifelist loads and search results go through here.
        LifelistItemAdapter adapter = new LifelistItemAdapter(this);
        adapter.submitList(birds);
        mRecyclerView.setAdapter(adapter);
    }

    private void setLifelistCount(int count) {
        // The nav drawer shows the number only for a signed-in user name; otherwise it shows a
        // blank string.
        if (StringUtils.isNotBlank(getCurrentUserName())) {
            setLifelistCountInNavDrawer(String.valueOf(count));
        } else {
            setLifelistCountInNavDrawer("");
        }
        String subtitle = "";
        // A count of 0 clears the subtitle. A count such as 12 is formatted through the plural
        // resource with 12 as both the quantity and the argument.
        if (count > 0) {
            subtitle = getResources().getQuantityString(R.plurals.explore_birds_number_of_birds, count, count);
        }
        getSupportActionBar().setSubtitle(subtitle);
    }

    @Override
    public void onBirdClick(ExploreBirdsItem bird, int index) {
        Timber.d("onBirdClick(): bird = %s", bird);
        if (bird != null) {
            // Asks whether the species is installed. The observer removes itself on the first
            // value, so one tap leads to at most one navigation. A null value counts as not
            // installed.
            LiveData livedata = mExploreBirdsViewModel.isBirdInstalled(bird.getSpeciesCode());
            livedata.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean installed) {
                    livedata.removeObserver(this);
                    if (installed != null && installed) {
                        openInstalledBird(bird, index);
                    } else {
                        openNonInstalledBird(bird);
                    }
                }
            });
        }
    }

    /**
     * Copies the bird, attaching its image tiles from files and its frequency as abundance. The
     * index is passed so the details screen can position itself in species navigation.
     */
    private void openInstalledBird(ExploreBirdsItem item, int index) {
        Intent intent = new Intent(this, BirdDetailsActivity.class);
        Bundle bundle = new Bundle();
        Bird bird = new Bird(item.getBird());
        bird.setImageTileItems(FileUtil.getImageTileItems(bird, BaseApplication.context));
        bird.setAbundance(item.getFrequency());
        bundle.putParcelable("BIRD", bird);
        bundle.putBoolean("abundanceTag", false);
        bundle.putInt("indexSpeciesNavManager", index);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Looks up the packs that contain this species. While LOADING with no data, only the spinner
     * runs. The first non-empty data, even while still loading, or any other status, stops
     * observing and acts exactly once.
     */
    private void openNonInstalledBird(ExploreBirdsItem bird) {
        LiveData<Resource<List<PackDto>>> packs =
                mPackBirdsViewModel.getPacksForBird(bird.getSpeciesCode());
        packs.observe(this, resource -> {
            switch (resource.status) {
                case LOADING: {
                    if (resource.data == null || resource.data.isEmpty()) {
                        mSwipeToRefresh.setRefreshing(true);
                    } else {
                        packs.removeObservers(this);
                        onPacksForBirdsResults(resource.data, bird);
                        mSwipeToRefresh.setRefreshing(false);
                    }
                    break;
                }
                default: {
                    packs.removeObservers(this);
                    onPacksForBirdsResults(resource.data, bird);
                    mSwipeToRefresh.setRefreshing(false);
                    break;
                }
            }
        });
    }

    private void onPacksForBirdsResults(List<PackDto> packs, ExploreBirdsItem bird) {
        // A null or empty pack list offers the photo link instead.
        if (packs != null && packs.size() > 0) {
            openPacks(bird, packs);
        } else {
            showMessageNoPacksForThisBird(bird);
        }
    }

    /**
     * Only pack ids and the species code are passed to the packs screen.
     */
    private void openPacks(ExploreBirdsItem bird, List<PackDto> packs) {
        Intent intent = new Intent(this, PacksActivity.class);
        ArrayList<String> packIdsArray = new ArrayList<>();
        for (PackDto packDto : packs) {
            packIdsArray.add(packDto.getId());
        }
        intent.putStringArrayListExtra("packIds", packIdsArray);
        intent.putExtra("speciesCode", bird.getSpeciesCode());
        startActivity(intent);
    }

    private void showMessageNoPacksForThisBird(final ExploreBirdsItem bird) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getTitle())
                .setMessage(getString(R.string.bird_package_filter_empty_text, bird.getCommonName()));

        // The confirm dialog's emitted Boolean decides the action; only true opens the photo page.
        // The subscription is added to mDisposables so onDestroy clears it.
        RxDialog.confirm(
                builder,
                R.string.bird_packs_filter_alert_view_photos,
                R.string.cancel
        ).subscribe(new MaybeObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onSuccess(Boolean viewPhotos) {
                if (viewPhotos) {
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

    private void openEbirdPhotos(ExploreBirdsItem bird) {
        Uri macaulayLibraryLink = getMacaulayLibraryLink(bird.getSpeciesCode());
        startActivity(new Intent(Intent.ACTION_VIEW, macaulayLibraryLink));
    }

    /**
     * Fills the eBird species URL with the species code and the device locale string as
     * siteLanguage.
     */
    private Uri getMacaulayLibraryLink(String speciesCode) {
        return Uri.parse(
                String.format(
                        "https://ebird.org/species/%s?siteLanguage=%s",
                        speciesCode,
                        LanguageManager.getDeviceLocaleString()
                )
        );
    }

    private void showEmptyLifelistContainer() {
        Timber.d("showEmptyLifelistContainer()");
        // Setup runs only when the panel is not already visible, so the link text and click
        // listener are set once per showing. The button lookup is cached in mSubmitEbirdButton.
        if (mEmptyLifelistContainer != null && mEmptyLifelistContainer.getVisibility() != View.VISIBLE) {
            TextView textView = findViewById(R.id.ebird_desc);
            Utils.setTextWithLink(textView, R.string.lifelist_ebird_description, this);
            if (mSubmitEbirdButton == null) {
                mSubmitEbirdButton = findViewById(R.id.btnEbird);
            }
            if (mSubmitEbirdButton != null) {
                mSubmitEbirdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.launchEbird(LifelistActivity.this);
                    }
                });
            }
            mEmptyLifelistContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyLifelistContainer() {
        Timber.d("hideEmptyLifelistContainer()");
        if (mEmptyLifelistContainer != null) {
            mEmptyLifelistContainer.setVisibility(View.GONE);
        }
    }

    private void showLifelist() {
        Timber.d("showLifelist()");
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLifelist() {
        Timber.d("hideLifelist()");
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The first tap builds the pipeline; later taps call onSearchRequested. Search
                // returns without calling super.
                if (!mSearchSubscribed) {
                    subscribeSearchView();
                    mSearchSubscribed = true;
                } else {
                    onSearchRequested();
                }
                return true;

            case R.id.sort_by_date_newest_first:
                // Each sort item saves the option, checks itself, then falls through to
                // super.onOptionsItemSelected.
                updateSortOption(LifelistSortOption.NEWEST_FIRST);
                item.setChecked(true);
                break;

            case R.id.sort_by_date_oldest_first:
                updateSortOption(LifelistSortOption.OLDEST_FIRST);
                item.setChecked(true);
                break;

            case R.id.sort_by_family:
                updateSortOption(LifelistSortOption.TAXON);
                item.setChecked(true);
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateSortOption(LifelistSortOption option) {
        Timber.d("updateSortOption(): option = %s", option);
        SharedPreferenceHelper.setLifelistSortOption(option);
        // In search mode, resubmitting the current query re-runs the search under the new sort.
        // Otherwise the lifelist reloads without a network refresh.
        if (mSearchingOrShowingSearchResults && mSearchView != null) {
            mSearchView.setQuery(mSearchView.getQuery(), true);
        } else {
            loadLifelist(false);
        }
    }

    private void hideSoftKeyboard() {
        hideSoftKeyboard(mSearchView);
    }

    /**
     * Each emitted pair holds the query text and a flag; the keyboard is hidden when the flag is
     * true. A 300 ms debounce turns a burst of typing into one query. A blank query ends search
     * and reloads the lifelist. Only queries of two or more characters are searched: "r" is
     * dropped, "ro" is searched. switchMap discards results from a previous query once a newer one
     * arrives.
     */
    private void subscribeSearchView() {
        Timber.d("subscribeSearchView(): mSearchView = %s", mSearchView);
        if (mSearchView != null) {
            RxSearchObservable.fromView(mSearchView)
                    .debounce(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(pair -> {
                                if (pair.second) {
                                    hideSoftKeyboard();
                                }
                            }
                    )
                    .map(pair -> pair.first)
                    .doOnNext(query -> {
                        // Search mode starts even for a blank or short query, before the filters
                        // below run.
                        mSearchingOrShowingSearchResults = true;
                        if (StringUtils.isBlank(query)) {
                            destroySearchResults();
                        }
                    })
                    .filter(StringUtils::isNotBlank)
                    .filter(s -> StringUtils.length(s) >= 2)
                    .doOnNext(query -> showSearchProgress())
                    .observeOn(Schedulers.io())
                    .switchMap(this::search)
                    .doOnNext(result -> mLifelistViewModel.updateSpeciesNav(mSearchOptions))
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
                            Toast.makeText(LifelistActivity.this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
                            // An error terminates this Rx chain, so a new pipeline is subscribed
                            // to keep search working.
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

    private void updateSearchResults(SearchBirdsViewModel.SearchResults searchResults) {
        Timber.d("updateSearchResults(): searchResults = %s - mSearchingOrShowingSearchResults = %s",
                searchResults, mSearchingOrShowingSearchResults);
        // Results that arrive after search mode has ended, for example after a blank query, are
        // ignored.
        if (mSearchingOrShowingSearchResults) {
            if (searchResults != null) {
                // A result flagged as an empty query ends search and reloads the lifelist.
                if (searchResults.emptyQuery) {
                    destroySearchResults();
                } else {
                    hideEmptySearchResults();
                    // The adapter is set even for an empty result, so the old rows disappear
                    // beneath the empty-results text.
                    setLifelistAdapter(searchResults.results);
                    if (searchResults.results == null ||
                            searchResults.results.isEmpty()) {
                        showEmptySearchResults();
                    }
                }
            } else {
                Timber.wtf("updateSearchResults(): something went wrong with searching");
                destroySearchResults();
            }
            hideSearchProgress();
        }
        // The first result after a restore stops the spinner that onCreate started and ends
        // restore mode, so later auth callbacks load the lifelist again.
        if (isRestoringSearch()) {
            mSwipeToRefresh.setRefreshing(false);
            mRestoredSearchQuery = null;
        }
    }

    private boolean isRestoringSearch() {
        return StringUtils.isNotBlank(mRestoredSearchQuery);
    }

    private void showSearchProgress() {
        mSearchProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves search mode and shows the lifelist from cache, without a network refresh.
     */
    private void destroySearchResults() {
        Timber.d("destroySearchResults()");
        mSearchingOrShowingSearchResults = false;
        hideSearchProgress();
        hideEmptySearchResults();
        this.loadLifelist(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches from the network only in plain lifelist mode; otherwise the
        // spinner is simply stopped.
        if (!mShowingInterstitial && !mSearchingOrShowingSearchResults) {
            loadLifelist(true);
        } else {
            mSwipeToRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes the search and dialog subscriptions but keeps the container usable.
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * The flag is set before invalidateOptionsMenu so the rebuilt menu is empty. The count is set
     * to zero so the drawer and subtitle hide the previous count. The close icon is hidden, so
     * this interstitial cannot be dismissed without signing in or creating an account.
     */
    private void showAccountInterstitial() {
        Timber.d("showAccountInterstitial()");
        disableScrollFlags();
        mSwipeToRefresh.setRefreshing(false);
        mShowingInterstitial = true;
        invalidateOptionsMenu();
        setLifelistCount(0);
        TextView btnCreateAccount = findViewById(R.id.btn_create_account);
        btnCreateAccount.setOnClickListener(v -> {
            Timber.d("btnCreateAccount.onClick()");
            onCreateAccountLinkClick();
        });
        TextView btnSignIn = findViewById(R.id.btn_signin);
        btnSignIn.setOnClickListener(v -> {
            Timber.d("btnSignIn.onClick()");
            onSignInClick();
        });
        View closeView = mInterstitial.findViewById(R.id.icon_close);
        if (closeView != null) {
            closeView.setVisibility(View.GONE);
        }
        mInterstitial.setVisibility(View.VISIBLE);
        hideLifelist();
        hideEmptyLifelistContainer();
        hideEmptySearchResults();
    }

    /**
     * Clears the flag without rebuilding the menu; onAuthTokenAvailable handles that.
     */
    private void hideAccountInterstitial() {
        if (mInterstitial != null) {
            mInterstitial.setVisibility(View.GONE);
            mShowingInterstitial = false;
        }
    }

    private void onSignInClick() {
        requestCredentials();
    }

    @Override
    protected String getNextActivityAfterLogin() {
        // Returns this class name so the login flow can come back to this screen.
        return getClass().getName();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_lifelist;
    }

    private void onCreateAccountLinkClick() {
        CreateAccountHelper.INSTANCE.onCreateAccountLinkClick(this);
    }

    private void parseDeepLink(Uri data) {
        Timber.d("parseDeepLink()");
        String deepLink = data.getHost();
        if (StringUtils.equals(deepLink, LOGIN_DEEP_LINK)) {
            handleLoginDeepLink(data);
        }
    }

    private void handleLoginDeepLink(Uri data) {
        Timber.d("handleLoginDeepLink()");
        // The true flag is passed to openAuthScreen, and this activity finishes right after.
        boolean finishActivity = true;
        openAuthScreen(data, finishActivity);
        finish();
    }

    private Observable<SearchBirdsViewModel.SearchResults> search(String query) {
        Timber.d("search(): query = %s", query);
        // The kingdom filter is passed as null.
        ExploreBirdsFilter filterKingdom = null;
        // Stored in a field so onSaveInstanceState and the species navigation update can read the
        // latest query.
        mSearchOptions = new SearchOptions(query, mIncludeSciNameInSearch, filterKingdom, getCurrentUserName());
        // The publisher is tied to this activity's lifecycle. onBackpressureLatest keeps only the
        // newest result when downstream lags.
        Publisher<SearchBirdsViewModel.SearchResults> searchResultsPublisher = LiveDataReactiveStreams
                .toPublisher(this, mSearchViewModel.searchLifelist(mSearchOptions));

        return Flowable.fromPublisher(searchResultsPublisher)
                .onBackpressureLatest()
                .toObservable();
    }

    private void showEmptySearchResults() {
        if (mEmptySearchResults != null) {
            mEmptySearchResults.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptySearchResults() {
        if (mEmptySearchResults != null) {
            mEmptySearchResults.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The query is saved only in search mode, so a recreate restores a search only if one was
        // active.
        if (mSearchingOrShowingSearchResults) {
            outState.putString(STATE_SEARCH_QUERY, mSearchOptions != null ?
                    mSearchOptions.query : null);
        }
        Timber.d("onSaveInstanceState(): STATE_SEARCH_QUERY = %s", mSearchOptions != null ?
                mSearchOptions.query : null);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Timber.d("onRestoreInstanceState()");
        super.onRestoreInstanceState(savedInstanceState);
        // Null when no query was saved, which leaves restore mode off.
        mRestoredSearchQuery = savedInstanceState.getString(STATE_SEARCH_QUERY, null);
    }

    @Override
    public void onEditObsClick(ExploreBirdsItem bird) {
        // The alert appears until the user opts out. Continuing with the checkbox ticked stores
        // false, so later taps go straight to eBird. Cancel does nothing.
        if (SharedPreferenceHelper.isShowEditLifelistEntryAlert(this)) {
            new MaterialDialog.Builder(this)
                    .titleGravity(GravityEnum.CENTER)
                    .title(R.string.title_alert_edit_lifelist_item_on_ebird)
                    .content(R.string.message_alert_edit_lifelist_item_on_ebird)
                    .positiveText(R.string.button_continue_alert_edit_lifelist_item_on_ebird)
                    .positiveColorRes(R.color.merlin_green)
                    .negativeText(R.string.cancel)
                    .negativeColorRes(R.color.grey)
                    .checkBoxPromptRes(R.string.alert_edit_lifelist_item_on_ebird_dont_show_again, false, null)
                    .widgetColorRes(R.color.merlin_green)
                    .onPositive((dialog, which) -> {
                        SharedPreferenceHelper.setShowEditLifelistEntryAlert(this,
                                !dialog.isPromptCheckBoxChecked());
                        editEntryOnEbird(bird.getSpeciesCode());
                    })
                    .btnStackedGravity(GravityEnum.CENTER)
                    .show();
        } else {
            editEntryOnEbird(bird.getSpeciesCode());
        }
    }

    private void editEntryOnEbird(String speciesCode) {
        Intent intent = IntentFactory.INSTANCE.getMyEbirdIntent(speciesCode, this);
        // Starts only if some installed activity can handle the intent.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * A single observer shared by every lifelist source. ERROR and SUCCESS stop the spinner and
     * LOADING starts it; any status other than ERROR or LOADING is treated as success, and a null
     * resource is ignored.
     */
    private Observer<Resource<PagedList<ExploreBirdsItem>>> mLifelistObserver =
            new Observer<Resource<PagedList<ExploreBirdsItem>>>() {
        @Override
        public void onChanged(Resource<PagedList<ExploreBirdsItem>> resource) {
            if (resource != null) {
                Timber.d("onChanged(): status is %s", resource.status);
                switch (resource.status) {
                    case ERROR:
                        mSwipeToRefresh.setRefreshing(false);
                        onLifelistError(resource);
                        break;
                    case LOADING:
                        mSwipeToRefresh.setRefreshing(true);
                        onLifelistLoading(resource);
                        break;
                    case SUCCESS:
                    default: {
                        mSwipeToRefresh.setRefreshing(false);
                        onLifelistAvailable(resource.data);
                        break;
                    }
                }
            }
        }
    };

}
