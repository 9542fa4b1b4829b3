/*
 * Turns search options into a paged list of bird items from the Room database, plus a side list
 * used for section headers. search builds its SQL from the options, maps each BirdData row to an
 * ExploreBirdsItem as pages load, and wraps the result in a LiveData paged list using the shared
 * paging config. In likely mode, each row first gets its weekly frequencies from a further
 * frequency query. The sort option then decides whether group icons or first letters come with the
 * results.
 */
package com.labs.merlinbirdid.repository;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;
import com.labs.merlinbirdid.util.DataConversionUtil;

import io.reactivex.Single;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Business logic for the Explore Birds screen.
 */
public class ExploreBirdsRepository extends BaseAppDatabaseRepository {

    public static final int PAGE_SIZE = 25;
    public static final int PRE_FETCH_DISTANCE = 25;

    /**
     * Placeholders let the list report its full size before every row is loaded; with page size 25
     * and prefetch distance 25, the next page is requested once the user is within 25 items of the
     * loaded end.
     */
    private PagedList.Config mPagedListConfig = new PagedList.Config.Builder()
            .setEnablePlaceholders(true)
            .setPrefetchDistance(PRE_FETCH_DISTANCE)
            .setPageSize(PAGE_SIZE)
            .build();

    // Language to be used for display common name
    private final String mCommonNameLanguage;

    /**
     * Builds an item with no frequency values; a null row yields null instead of being
     * dereferenced.
     */
    private Function<BirdData, ExploreBirdsItem> mInstalledBirdMapper =
            new Function<BirdData, ExploreBirdsItem>() {
                @Override
                public ExploreBirdsItem apply(BirdData input) {
                    if (input != null) {
                        return new ExploreBirdsItem(DataConversionUtil.toBirdModel(input));
                    } else {
                        return null;
                    }
                }
            };

    public ExploreBirdsRepository(final Application application) {
        super(application);
        mCommonNameLanguage = LanguageManager.getCommonNameLocaleString(application);
    }

    public Single<Integer> rxCountBirdsWithInsufficientFrequencyData(
            final String location,
            final Date date,
            final String username,
            final boolean hideLifelist) {
        return Single.just(-1);
    }

    /**
     * Treats the date as a sentinel: Long.MAX_VALUE milliseconds becomes the current moment,
     * Long.MIN_VALUE becomes null, and any other date, or null, passes through unchanged.
     */
    private Date getDateForFrequency(final Date date) {
        if (date != null) {
            if (date.getTime() == Long.MAX_VALUE) {
                return new Date();
            } else if (date.getTime() == Long.MIN_VALUE) {
                return null;
            }
        }
        return date;
    }

    public LiveData<PagedList<ExploreBirdsItem>> getLikelyBirds(final String location,
                                                                final Date date,
                                                                final int sortOrder,
                                                                final String username,
                                                                final boolean hideLifelist) {
        Timber.d("getLikelyBirds(): username = %s", username);
        return null;
    }

    public MySearchResults search(final SearchOptions options) {

        // The helper supplies the list, group id and first letter queries used below, so all three
        // come from the same options.
        final SearchSqlHelper sqlHelper = new SearchSqlHelper(options);

        final DataSource.Factory<Integer, ExploreBirdsItem> dataSourceFactory = mDatabase
                .searchDao()
                .search(sqlHelper.getQuery())
                .map(new Function<BirdData, ExploreBirdsItem>() {
                    @Override
                    public ExploreBirdsItem apply(BirdData input) {
                        if (input != null) {
                            if (isSearchingLikelyBirds(options)) {
                                // Setting the year frequency on the row first lets the item
                                // constructor read it back through getYearFrequency.
                                addYearFrequency(input, options.exploreBirdsFilter.getLocation());
                                return new ExploreBirdsItem(
                                        DataConversionUtil.toBirdModel(input),
                                        input.getFrequencyValue().floatValue(),
                                        input.getYearFrequency());
                            } else {
                                return new ExploreBirdsItem(DataConversionUtil.toBirdModel(input));
                            }
                        } else {
                            return null;
                        }
                    }
                });

        final MySearchResults searchResults = new MySearchResults();
        // The builder returns LiveData, so no rows are queried until the list is observed.
        searchResults.setResults(new LivePagedListBuilder<>(dataSourceFactory, mPagedListConfig).build());

        // With no filter, or with a sort option not matched below, neither first letters nor group
        // icons are set and their getters return null.
        if (options.exploreBirdsFilter != null) {

            switch(options.exploreBirdsFilter.getSortOption()) {
                case ExploreBirdsFilter.SORT_BY_FAMILY:
                // Family order with likely birds first still groups by family, so it gets the same
                // group icon list.
                case ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST:
                    searchResults.setGroupIcons(mDatabase.searchDao().getGroupIds(sqlHelper.getGroupIdsQuery()));
                    break;

                case ExploreBirdsFilter.SORT_BY_NAME:
                    searchResults.setFirstLetters(mDatabase.searchDao().getFirstLetters(sqlHelper.getFirstLettersQuery()));
                    break;
            }
        }

        return searchResults;
    }

    /**
     * True only when a filter exists, its option is the likely option and its location is not
     * blank; for example, a likely filter with location " " gives false.
     */
    private boolean isSearchingLikelyBirds(final SearchOptions options) {
        return options.exploreBirdsFilter != null &&
                options.exploreBirdsFilter.getFilterOption() == ExploreBirdsFilter.FILTER_OPTION_LIKELY &&
                StringUtils.isNotBlank(options.exploreBirdsFilter.getLocation());
    }

    private void addYearFrequency(final BirdData bird, final String location) {
        if (bird != null) {
            // The order of rows returned by the DAO becomes the week order of the array. If the
            // DAO returns null, the bird's year frequency is left as it was.
            final List<FrequencyModel> frequencies = mDatabase.frequencyDao().getFrequencies(location, bird.getSpeciesCode());
            if (frequencies != null) {
                // copy every week's frequency value
                final Float[] f = new Float[frequencies.size()];
                for (int i = 0; i < f.length; i++) {
                    final FrequencyModel current = frequencies.get(i);
                    if (current != null) {
                        f[i] = current.getFrequencyValue();
                    }
                }
                bird.setYearFrequency(f);
            }
        }
    }

    /**
     * Builds the same likely-mode mapping as search, but the caller supplies the location instead
     * of it being read from the filter.
     */
    private Function<BirdData, ExploreBirdsItem> getLikelyBirdMapper(final String location) {
        return  new Function<BirdData, ExploreBirdsItem>() {
            @Override
            public ExploreBirdsItem apply(BirdData input) {
                if (input != null) {

                    addYearFrequency(input, location);

                    return new ExploreBirdsItem(
                            DataConversionUtil.toBirdModel(input),
                            input.getFrequencyValue().floatValue(),
                            input.getYearFrequency()
                    );
                } else {
                    return null;
                }
            }
        };
    }

    public LiveData<PagedList<ExploreBirdsItem>> getBirdsByPackSortTaxonomically(final String packId, final String username, final boolean hideLifelist) {
        return null;
    }

    /**
     * Search results: the paged list of birds plus the first letters or group icons for the list.
     */
    public static class MySearchResults {

        private LiveData<PagedList<ExploreBirdsItem>> results;
        /**
         * search sets at most one of these two, chosen by the sort option; the other stays null.
         */
        private LiveData<List<String>> firstLetters;
        private LiveData<List<Integer>> groupIcons;

        public LiveData<PagedList<ExploreBirdsItem>> getResults() {
            return results;
        }

        public void setResults(final LiveData<PagedList<ExploreBirdsItem>> results) {
            this.results = results;
        }

        public LiveData<List<String>> getFirstLetters() {
            return firstLetters;
        }

        public void setFirstLetters(final LiveData<List<String>> firstLetters) {
            this.firstLetters = firstLetters;
        }

        public LiveData<List<Integer>> getGroupIcons() {
            return groupIcons;
        }

        public void setGroupIcons(final LiveData<List<Integer>> groupIcons) {
            this.groupIcons = groupIcons;
        }
    }
}
