/*
 * Remembers in the default SharedPreferences which list of birds a navigation should walk, and
 * later rebuilds that list to report the items just before and after a given position. The list
 * can be a serialized list, an Explore Birds filter, search results, the life list or a life-list
 * search. The public setNavigate methods write the list type and its parameters on the disk IO
 * executor. getNavigation stores the position in mIndex, reads the type back, builds a PagedList
 * from the matching source and submits it once to mDiffer. The differ's callbacks and the submit's
 * commit callback then post the neighbours of mIndex to the one MutableLiveData returned to every
 * caller.
 */
package com.labs.merlinbirdid.repository;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.paging.AsyncPagedListDiffer;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;
import com.labs.merlinbirdid.app.explore.v2.data.BaseDataSource;
import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.app.viewmodel.ExploreBirdsViewModel;
import com.labs.merlinbirdid.model.SpeciesNavEntry;
import com.labs.merlinbirdid.util.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

import timber.log.Timber;

@Deprecated
public class SpeciesNavRepository extends BaseAppDatabaseRepository {
    /**
     * Preference keys: the type key holds a BirdListType name, and the others hold Gson JSON with
     * the parameters for that type.
     */
    private static final String PREF_KEY_TYPE = "SpeciesNavRepository.type";
    private static final String PREF_KEY_SERIALIZED_LIST =
            "SpeciesNavRepository.list";
    private static final String PREF_KEY_SERIALIZED_EXPLORE_BIRDS_FILTER =
            "SpeciesNavRepository.filter";
    private static final String PREF_KEY_SERIALIZED_SEARCH_OPTIONS =
            "SpeciesNavRepository.searchOptions";

    /**
     * Both are created in the constructor from the same Application; they supply the search,
     * life-list and life-list search pages.
     */
    private ExploreBirdsRepository mExploreBirdsRepository;
    private LifelistRepository mLifelistRepository;

    /**
     * Position whose neighbours are reported. getNavigation sets it before loading, and every
     * differ callback reads it again, so a later getNavigation call retargets callbacks still
     * pending for the earlier list.
     */
    private int mIndex;

    /**
     * Value posted to observers: the items at mIndex + 1 and mIndex - 1. Either is null when that
     * position lies outside the list or its placeholder has not loaded yet.
     */
    public static class SpeciesNavData {
        public ExploreBirdsItem next;
        public ExploreBirdsItem previous;

        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this);
        }
    }
    /**
     * Stored in preferences by name() and read back with valueOf, so renaming a constant makes an
     * already stored value throw on read.
     */
    private enum BirdListType {
        SERIALIZED_LIST,
        EXPLORE_BIRDS,
        SEARCH_RESULTS,
        LIFELIST,
        SEARCH_LIFELIST_RESULTS
    }

    /**
     * Items match by species code, and contents count as equal when common names match, so changes
     * in other fields raise no onChanged.
     */
    private static final DiffUtil.ItemCallback<ExploreBirdsItem> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ExploreBirdsItem>() {
                @Override
                public boolean areItemsTheSame(ExploreBirdsItem oldData, ExploreBirdsItem newData) {
                    Timber.d("areItemsTheSame()");
                    return StringUtils.equals(oldData.getSpeciesCode(), newData.getSpeciesCode());
                }

                @Override
                public boolean areContentsTheSame(ExploreBirdsItem oldData, ExploreBirdsItem newData) {
                    Timber.d("areContentsTheSame()");
                    return StringUtils.equals(oldData.getCommonName(),
                            newData.getCommonName());
                }
            };

    public SpeciesNavRepository(Application application) {
        super(application);
        mExploreBirdsRepository = new ExploreBirdsRepository(application);
        mLifelistRepository = new LifelistRepository(application);
    }

    /**
     * True when the changed range [position, position + itemCount) covers mIndex - 1, mIndex or
     * mIndex + 1. With mIndex 5, an insert of 20 items at 6 covers 6 and returns true; an insert
     * at 10 covers none of 4, 5 and 6 and returns false.
     */
    private boolean isPagedListChangeRelevant(int position, int itemCount) {
        for (int position2 = mIndex - 1; position2 <= mIndex + 1; position2++) {
            if (position2 >= position && position2 < position + itemCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the list being navigated. Inserts and changes that touch mIndex or a neighbour
     * recompute the navigation data, which is how neighbour slots get filled as pages load;
     * removals and moves are only logged.
     */
    private final AsyncPagedListDiffer<ExploreBirdsItem> mDiffer =
            new AsyncPagedListDiffer<ExploreBirdsItem>(
                new ListUpdateCallback() {
                    @Override
                    public void onInserted(int position, int count) {
                        Timber.d("onInserted(): position = %d count = %d",
                                position, count);
                        if (isPagedListChangeRelevant(position, count)) {
                            updateSpeciesNavData();
                        }
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        Timber.d("onRemoved(): position = %d count = %d",
                                position, count);
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        Timber.d("onMoved(): fromPosition = %d toPosition = %d",
                                fromPosition, toPosition);
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        Timber.d("AsyncPagedListDiffer.onChanged(): position = %d count = %d",
                                position, count);
                        if (isPagedListChangeRelevant(position, count)) {
                            updateSpeciesNavData();
                        }
                    }
            },
            new AsyncDifferConfig.Builder<>(DIFF_CALLBACK).build());

    /**
     * Posts through postValue, so it may run off the main thread.
     */
    private void updateSpeciesNavData() {
        SpeciesNavData data = buildSpeciesNavData();

        Timber.d("updateSpeciesNavData(): data for %d = %s",
                mIndex, data);
        // When neither neighbour exists, nothing is posted and observers keep the previous value.
        // A one-item list, or one whose neighbour slots are still unloaded, posts nothing yet.
        if (data.next != null || data.previous != null) {
                mSpeciesNavLiveData.postValue(data);
        }
    }

    private SpeciesNavData buildSpeciesNavData() {
        SpeciesNavData data = new SpeciesNavData();

        // Index 0 gives previous -1, and the last index gives next equal to count; both fail the
        // bounds checks below and stay null.
        int indexNext = getIndexNext();
        int indexPrev = getIndexPrevious();
        int count = mDiffer.getItemCount();

        if (indexNext >= 0 && indexNext < count) {
            data.next = mDiffer.getItem(indexNext);
        }
        if (indexPrev >= 0 && indexPrev < count) {
            data.previous = mDiffer.getItem(indexPrev);
        }
        return data;
    }

    /**
     * Shared by every getNavigation call, so all callers observe the same stream.
     */
    private final MutableLiveData<SpeciesNavData> mSpeciesNavLiveData = new MutableLiveData<>();

    /**
     * Returns at once, and values arrive only after the stored list loads and is diffed. The index
     * is an absolute position in that list.
     */
    public LiveData<SpeciesNavData> getNavigation(int index, String username) {
        Timber.d("getNavigation(): index = %d", index);
        mIndex = index;
        loadNavData(username);
        return mSpeciesNavLiveData;
    }

    private int getIndexNext() {
        return (mIndex + 1);
    }

    private int getIndexPrevious() {
        return (mIndex - 1);
    }

    /**
     * The observer detaches on its first emission, so only the first PagedList is submitted and
     * later emissions are ignored; observeForever has no lifecycle that would remove it otherwise.
     * A source that never emits, or emits null, leaves the navigation data unposted.
     */
    private void loadNavData(String username) {
        LiveData<PagedList<ExploreBirdsItem>> pagedListLiveData = getPagedList(username);
        pagedListLiveData.observeForever(
                new Observer<PagedList<ExploreBirdsItem>>() {
                    @Override
                    public void onChanged(PagedList<ExploreBirdsItem> pagedList) {
                        pagedListLiveData.removeObserver(this);
                        if (pagedList != null) {
                            Timber.d("loadNavData: submiting pagedList for index %d",
                                    mIndex);
                            // The commit callback runs after the differ has applied the new list,
                            // so the neighbours are read from that list rather than from the
                            // previous one.
                            mDiffer.submitList(pagedList, () -> updateSpeciesNavData());
                        }
                    }
                });
    }

    /**
     * Runs before a new list is stored, so for a null list the key stays absent and
     * deserializeList falls back to "[]".
     */
    private void clearSerializedList() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(mApplication);
        prefs.edit().remove(PREF_KEY_SERIALIZED_LIST).apply();
    }

    /**
     * With placeholders enabled, the PagedList is as long as the full data set, so indices stay
     * absolute positions even before their pages load; pages load 20 items at a time.
     */
    private final PagedList.Config mPagedListConfig =
            (new PagedList.Config.Builder())
                    .setEnablePlaceholders(true)
                    .setPageSize(20)
                    .build();
    /**
     * Dispatches on the stored type, and a type never written defaults to SERIALIZED_LIST. The
     * trailing throw is needed because Java requires a return or throw after a switch on an enum,
     * even when every constant is handled.
     */
    private LiveData<PagedList<ExploreBirdsItem>> getPagedList(String username) {
        switch (getType()) {
            case EXPLORE_BIRDS:
                return getPagedListFromExploreBirdsFilter(username);
            case SEARCH_RESULTS:
                return getPagedListFromSearchResults();
            case SERIALIZED_LIST:
                return getPagedListFromSerializedList();
            case LIFELIST:
                return getPagedListFromLifelist(username);
            case SEARCH_LIFELIST_RESULTS:
                return getPagedListFromLifelistSearchResults();
        }
        throw new RuntimeException("invalid list type");
    }

    /**
     * Reads the options stored by setNavigateLifelistSearchResults, which shares the key with
     * setNavigateSearchResults, so the last of those two calls wins.
     */
    private LiveData<PagedList<ExploreBirdsItem>> getPagedListFromLifelistSearchResults() {
        SearchOptions options = getStoredSearchOptions();
        Timber.d("getPagedListFromLifelistSearchResults(): options = %s",
                options);

        return mLifelistRepository.search(options);
    }

    private LiveData<PagedList<ExploreBirdsItem>> getPagedListFromLifelist(
            String username) {
        // Sets only the username; the second credential argument is passed as null.
        mLifelistRepository.updateCredentials(username, null);
        return mLifelistRepository.getStoredLifelist();
    }

    private LiveData<PagedList<ExploreBirdsItem>> getPagedListFromSearchResults() {
        SearchOptions options = getStoredSearchOptions();
        Timber.d("getPagedListFromSearchResults(): options = %s",
                options);

        ExploreBirdsRepository.MySearchResults searchResults =
                mExploreBirdsRepository.search(options);

        // A null search result gives a LiveData that never emits, so loadNavData submits nothing
        // and no navigation is posted.
        if (searchResults != null) {
            return searchResults.getResults();
        } else {
            Timber.w("getPagedListFromSearchResults(): null results");
            return new MutableLiveData<>();
        }
    }

    private LiveData<PagedList<ExploreBirdsItem>> getPagedListFromExploreBirdsFilter(String username) {
        // A new view model is made on each call and used only to build the query.
        ExploreBirdsViewModel vm = new ExploreBirdsViewModel(mApplication);
        ExploreBirdsFilter filter = getExploreBirdsFilter();
        // Any filter option other than LIKELY uses the taxonomic pack query and ignores the sort
        // option.
        if (filter.getFilterOption() != ExploreBirdsFilter.FILTER_OPTION_LIKELY) {
            return vm.getBirdsByPackSortTaxonomically(filter, username);
        } else {
            // Likely birds: the sort option selects the query
            switch (filter.getSortOption()) {
                case ExploreBirdsFilter.SORT_BY_NAME:
                    return vm.getLikelyBirdsSortByName(filter, username);
                case ExploreBirdsFilter.SORT_BY_FAMILY:
                    return vm.getLikelyBirdsSortByFamily(filter, username);
                case ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST:
                    return vm.getLikelyBirdsSortByFamilyLikelyFirst(filter, username);
                // Frequency sort, and any unmatched sort value, yields a wrapper. The map unwraps
                // its pagedList, and a null wrapper maps to null, which loadNavData skips.
                default:
                    return Transformations.map(vm.getLikelyBirdsSortByFrequency(filter, username),
                            (Function1<ExploreBirdsViewModel.ExploreBirdsResultWrapper, PagedList<ExploreBirdsItem>>)
                            inputResultWrapper -> {
                                if (inputResultWrapper != null) {
                                    return inputResultWrapper.pagedList;
                                } else {
                                    return null;
                                }
                            });
            }
        }
    }

    /**
     * With no stored filter, the default "{}" parses to a filter with no fields taken from JSON.
     */
    private ExploreBirdsFilter getExploreBirdsFilter() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(mApplication);
        String json = prefs.getString(PREF_KEY_SERIALIZED_EXPLORE_BIRDS_FILTER,
                "{}");
        Timber.d("getExploreBirdsFilter(): json = %s", json);
        return getGson().fromJson(json, ExploreBirdsFilter.class);
    }

    /**
     * Reads the stored entries into memory once; the data source then pages over that fixed list.
     */
    private LiveData<PagedList<ExploreBirdsItem>> getPagedListFromSerializedList() {
        List<SpeciesNavEntry> entries = deserializeList();
        List<ExploreBirdsItem> birds = toExploreBirdsItem(entries);
        BirdListDataSourceFactory factory = new BirdListDataSourceFactory(birds);
        return (new LivePagedListBuilder<>(factory, mPagedListConfig)).build();
    }

    private BirdListType getType() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(mApplication);
        return BirdListType.valueOf(
                prefs.getString(PREF_KEY_TYPE, BirdListType.SERIALIZED_LIST.name()));
    }

    /**
     * A null list yields an empty one and null entries are dropped, so positions after a dropped
     * entry shift down by one. The third constructor argument is always null here.
     */
    private List<ExploreBirdsItem> toExploreBirdsItem(List<SpeciesNavEntry> entries) {
        List<ExploreBirdsItem> birds = new ArrayList<>();

        if (entries != null) {
            for (SpeciesNavEntry entry : entries) {
                if (entry != null) {
                    ExploreBirdsItem item =
                            new ExploreBirdsItem(entry.getBirdModel(), entry.getAbundance(), null);
                    birds.add(item);
                }
            }
        }

        return birds;
    }

    /**
     * Both preference writes happen later on the disk IO thread, so a getNavigation issued right
     * after may still read the previous type or filter. The type is written before its parameters.
     */
    public void setNavigateExploreBirds(ExploreBirdsFilter filter) {
        final ExploreBirdsFilter finalFilter = filter;
        AppExecutors.getInstance().diskIO().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        setType(BirdListType.EXPLORE_BIRDS);
                        storeExploreBirdsFilter(finalFilter);
                    }
                }
        );
    }

    /**
     * Only the type changes; the username comes later through getNavigation.
     */
    public void setNavigateLifelist() {
        AppExecutors.getInstance().diskIO().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        setType(BirdListType.LIFELIST);
                    }
                }
        );
    }

    private void setType(BirdListType type) {
        storeInPrefs(PREF_KEY_TYPE, type.name());
    }

    private void storeExploreBirdsFilter(ExploreBirdsFilter filter) {
        Timber.d("storeExploreBirdsFilter(): filter = %s", filter);
        storeInPrefs(PREF_KEY_SERIALIZED_EXPLORE_BIRDS_FILTER, serialize(filter));
    }

    /**
     * Like the other setters, this writes later on the disk IO thread, so reads issued before run
     * executes see the old values.
     */
    public void setNavigateSearchResults(SearchOptions searchOptions) {
        AppExecutors.getInstance().diskIO().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        setType(BirdListType.SEARCH_RESULTS);
                        storeSearchParameters(searchOptions);
                    }
                }
        );
    }

    public void setNavigateLifelistSearchResults(SearchOptions searchOptions) {
        AppExecutors.getInstance().diskIO().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        setType(BirdListType.SEARCH_LIFELIST_RESULTS);
                        storeSearchParameters(searchOptions);
                    }
                }
        );
    }

    private SearchOptions getStoredSearchOptions() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(mApplication);
        String json = prefs.getString(PREF_KEY_SERIALIZED_SEARCH_OPTIONS,
                "{}");
        Timber.d("getStoredSearchOptions(): json = %s", json);
        return getGson().fromJson(json, SearchOptions.class);
    }

    /**
     * A null options value stores null, which SharedPreferences treats as removing the key, so
     * reads then parse the default "{}".
     */
    private void storeSearchParameters(SearchOptions searchOptions) {
        if (searchOptions != null) {
            Timber.d("storeSearchParameters(): query = %s", searchOptions.query);
            storeInPrefs(PREF_KEY_SERIALIZED_SEARCH_OPTIONS, serialize(searchOptions));
        } else {
            Timber.w("storeSearchParameters(): searchOptions should never be null");
            storeInPrefs(PREF_KEY_SERIALIZED_SEARCH_OPTIONS, null);
        }
    }

    /**
     * The caller's list reference is captured and serialized later on the disk IO thread, so
     * changes made to it before run executes are included in what is stored.
     */
    public void setNavigateList(List<SpeciesNavEntry> birds) {
        final List<SpeciesNavEntry> finalBirds = birds;
        Timber.d("setNavigateList(): birds = %s", birds);

        AppExecutors.getInstance().diskIO().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        setType(BirdListType.SERIALIZED_LIST);
                        clearSerializedList();
                        if (finalBirds != null) {
                            storeInPreferences(finalBirds);
                        }
                    }
                }
        );
    }

    /**
     * Serializes twice: once for the log and once for storage.
     */
    private void storeInPreferences(List<SpeciesNavEntry> birds) {
        Timber.d("storeInPreferences(): json = %s", serialize(birds));
        storeInPrefs(PREF_KEY_SERIALIZED_LIST, serialize(birds));
    }

    /**
     * Returns null on any Gson failure. Storing that null removes the key, so the matching reader
     * falls back to its default.
     */
    private String serialize(Object obj) {
        try {
            return getGson().toJson(obj);
        } catch (Exception e) {
            Timber.w(e, "serialize()");
            return null;
        }
    }

    /**
     * Each create call returns a new data source over the same list, so an invalidation reloads
     * identical items.
     */
    private static class BirdListDataSourceFactory extends DataSource.Factory<Integer,
            ExploreBirdsItem> {
        private final List<ExploreBirdsItem> mBirds;

        BirdListDataSourceFactory(List<ExploreBirdsItem> birds) {
            mBirds = birds;
        }

        @Override
        public DataSource<Integer, ExploreBirdsItem> create() {
            return new MyBirdsDataSource();
        }

        private class MyBirdsDataSource extends BaseDataSource<ExploreBirdsItem> {
            MyBirdsDataSource() {
            }

            @Override
            protected int countItems() {
                // A null list counts as 0 items.
                int count = 0;
                if (mBirds != null) {
                    count = mBirds.size();
                }
                Timber.d("countItems(): count = %d", count);
                return count;
            }

            @Override
            protected List<ExploreBirdsItem> loadRangeAtPosition(
                    int position, int loadSize) {
                Timber.d("loadRangeAtPosition(): position = %d, size = %d",
                        position, loadSize);
                // Returns a subList view only when the whole range fits. With 45 items, position
                // 40 and size 5 returns items 40 to 44, while size 10 ends at 50 > 45 and returns
                // null. The last test fails when loadSize is negative or position + loadSize
                // overflows.
                if (mBirds != null
                        && position >= 0
                        && position + loadSize <= mBirds.size()
                        && position <= position + loadSize) {
                    return mBirds.subList(position, position + loadSize);
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * An unset key gives "[]", which parses to an empty list.
     */
    private List<SpeciesNavEntry> deserializeList() {
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(mApplication);
        String json = prefs.getString(PREF_KEY_SERIALIZED_LIST, "[]");
        List<SpeciesNavEntry> birds = getGson().fromJson(json,
                new TypeToken<ArrayList<SpeciesNavEntry>>() {}.getType());
        return birds;
    }

    /**
     * Makes a new Gson per call. serializeSpecialFloatingPointValues lets NaN and infinite doubles
     * be written, where toJson would otherwise throw.
     */
    private Gson getGson() {
        return (new GsonBuilder())
                .serializeSpecialFloatingPointValues()
                .create();
    }

    /**
     * apply() writes to disk asynchronously, but later reads in the same process already see the
     * new value.
     */
    private void storeInPrefs(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(mApplication).edit()
                .putString(key, value).apply();
    }
}
