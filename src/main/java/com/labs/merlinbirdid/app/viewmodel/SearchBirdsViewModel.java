/*
 * Turns a bird search request into LiveData of SearchResults that wrap a PagedList, and also feeds
 * two side channels of fast-scroller data (group icon counts or first-letter counts) that the UI
 * reads through separate getters. A blank query short-circuits: a result flagged emptyQuery goes
 * out on one shared MutableLiveData, and both side channels are cleared to empty maps. For a
 * non-blank catalog search, the repository's group icons or first letters are mapped and observed
 * forever on the main thread. Each time, the one stored source/observer pair is replaced, and
 * onCleared detaches it. Lifelist searches never touch the fast-scroller data.
 */
package com.labs.merlinbirdid.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.repository.ExploreBirdsRepository;
import com.labs.merlinbirdid.repository.GroupIconRepository;
import com.labs.merlinbirdid.repository.LifelistRepository;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.widget.fastscroller.GroupIcon;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class SearchBirdsViewModel extends AndroidViewModel {

  private final CompositeDisposable mDisposables = new CompositeDisposable();

  private ExploreBirdsRepository mExploreBirdsRepository;
  private GroupIconRepository mGroupIconRepository;
  private LifelistRepository mLifelistRepository;

  /**
   * Shared by both search methods and returned for every blank query, so all callers that searched
   * with a blank query observe the same instance.
   */
  private MutableLiveData<SearchResults> mCancelSearchLiveData;
  private MutableLiveData<Map<GroupIcon, Integer>> mFamilyIcons;
  private MutableLiveData<Map<String, Integer>> mFirstLetterGroups;

  /**
   * Raw-typed pairs that remember the currently attached forever-observer, so it can be removed
   * before a new search attaches another one, or when the view model is cleared.
   */
  private LiveData mFirstLettersSource;
  private Observer mFirstLettersObserver;
  private LiveData mGroupIconsSource;
  private Observer mGroupIconsObserver;

  public SearchBirdsViewModel(Application application) {
    super(application);

    mExploreBirdsRepository = new ExploreBirdsRepository(application);
    mGroupIconRepository = new GroupIconRepository(application);
    mLifelistRepository = new LifelistRepository(application);

    mCancelSearchLiveData = new MutableLiveData<>();
    mFamilyIcons = new MutableLiveData<>();
    mFirstLetterGroups = new MutableLiveData<>();
  }

  public LiveData<SearchResults> search(SearchOptions options) {
    Timber.d("search(): options = %s", options);

    // isBlank is true for null, empty or whitespace-only text, so a query of "  " takes this
    // branch; postValue lets this run from any thread and delivers later on the main thread.
    if (StringUtils.isBlank(options.query)) {
      mCancelSearchLiveData.postValue(getCancelSearchResult());
      mFamilyIcons.postValue(Collections.emptyMap());
      mFirstLetterGroups.postValue(Collections.emptyMap());

      return mCancelSearchLiveData;
    }

    ExploreBirdsRepository.MySearchResults results =
        mExploreBirdsRepository.search(options);
    // Runs before mapping, so the fast-scroller channels are rewired even if the returned LiveData
    // is never observed.
    updateFastScrollerData(results);

    Function1 function = (Function1<PagedList, SearchResults>) pagedList -> {
      Timber.d("apply(): pagedList = %s", pagedList);

      SearchResults searchResults = new SearchResults();
      searchResults.results = pagedList;
      return searchResults;
    };
    // Each PagedList emission becomes a fresh SearchResults with emptyQuery left false.
    return Transformations.map(results.getResults(), function);
  }

  public LiveData<SearchResults> searchLifelist(SearchOptions options) {
    Timber.d("searchLifelist(): options = %s", options);

    if (StringUtils.isBlank(options.query)) {
      mCancelSearchLiveData.postValue(getCancelSearchResult());
      mFamilyIcons.postValue(Collections.emptyMap());
      mFirstLetterGroups.postValue(Collections.emptyMap());

      return mCancelSearchLiveData;
    }

    Function1 function = (Function1<PagedList, SearchResults>) pagedList -> {
      Timber.d("apply(): pagedList = %s", pagedList);

      SearchResults searchResults = new SearchResults();
      searchResults.results = pagedList;
      return searchResults;
    };
    return Transformations.map(mLifelistRepository.search(options), function);
  }

  private void updateFastScrollerData(ExploreBirdsRepository.MySearchResults searchResults) {
    // Group icons take precedence over first letters; when both are null nothing is rewired and
    // the previous maps stay published.
    if (searchResults.getGroupIcons() != null) {
      updateGroupIcons(searchResults.getGroupIcons());
    } else if (searchResults.getFirstLetters() != null) {
      updateFirstLetters(searchResults.getFirstLetters());
    }
  }

  private void updateFirstLetters(LiveData<List<String>> firstLetters) {
    // Posted to the main thread because LiveData only allows observeForever and removeObserver
    // there.
    AppExecutors.getInstance()
        .mainThread()
        .execute(() -> {
          Function1 function = (Function1<List, Map>) list -> mGroupIconRepository.getFirstLettersMap(list);
          Observer observer = (Observer<Map>) letterMap -> mFirstLetterGroups.postValue(letterMap);
          // Detaching the previous source first stops an older search from continuing to post its
          // letters into mFirstLetterGroups.
          if (mFirstLettersSource != null) {
            mFirstLettersSource.removeObserver(mFirstLettersObserver);
          }
          mFirstLettersSource = Transformations.map(firstLetters, function);
          mFirstLettersObserver = observer;
          mFirstLettersSource.observeForever(observer);
        });
  }

  private void updateGroupIcons(LiveData<List<Integer>> groupIcons) {
    AppExecutors.getInstance()
        .mainThread()
        .execute(() -> {
          Function1 function = (Function1<List, LiveData>) list -> mGroupIconRepository.getGroupIcons(list);
          Observer observer = (Observer<Map>) iconsMap -> mFamilyIcons.postValue(iconsMap);
          if (mGroupIconsSource != null) {
            mGroupIconsSource.removeObserver(mGroupIconsObserver);
          }
          // switchMap because getGroupIcons returns a LiveData; whenever the list of group ids
          // changes, the inner icon source is swapped and the old one is dropped.
          mGroupIconsSource = Transformations.switchMap(groupIcons, function);
          mGroupIconsObserver = observer;
          mGroupIconsSource.observeForever(observer);
        });
  }

  public LiveData<Map<GroupIcon, Integer>> getSearchResultsGroupIcons() {
    return mFamilyIcons;
  }

  public LiveData<Map<String, Integer>> getSearchResultsFirstLetters() {
    return mFirstLetterGroups;
  }

  /**
   * The cancel result carries no PagedList, so results stays null and observers must check
   * emptyQuery first.
   */
  private SearchResults getCancelSearchResult() {
    SearchResults results = new SearchResults();
    results.emptyQuery = true;
    return results;
  }

  @Override
  protected void onCleared() {
    mDisposables.clear();
    // Forever-observers are not bound to a lifecycle, so without this removal they would keep
    // posting after the view model is gone.
    if (mFirstLettersSource != null) {
      mFirstLettersSource.removeObserver(mFirstLettersObserver);
    }
    if (mGroupIconsSource != null) {
      mGroupIconsSource.removeObserver(mGroupIconsObserver);
    }
    super.onCleared();
  }

  /**
   * Either results holds a page list with emptyQuery false, or emptyQuery is true and results is
   * null.
   */
  public static class SearchResults {

    public PagedList<ExploreBirdsItem> results;
    public boolean emptyQuery;
  }
}
