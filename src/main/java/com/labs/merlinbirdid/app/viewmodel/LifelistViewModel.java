/*
 * Exposes a user's lifelist as paged LiveData, plus a count of its entries. The count comes
 * through one stable MutableLiveData that relays whatever repository LiveData was attached last.
 * Setting credentials or asking for the count re-queries the repository and moves the relay
 * observer to the new source, so observers of the returned LiveData keep getting values across
 * those changes.
 */
package com.labs.merlinbirdid.app.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;
import com.labs.merlinbirdid.app.explore.v2.data.SearchOptions;
import com.labs.merlinbirdid.core.util.Resource;
import com.labs.merlinbirdid.repository.LifelistRepository;
import com.labs.merlinbirdid.repository.SpeciesNavRepository;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Set;

import timber.log.Timber;

public class LifelistViewModel extends AndroidViewModel {
  private LifelistRepository mLifelistRepository;
  private SpeciesNavRepository mSpeciesNavRepository;
  private final MutableLiveData<Integer> mLifelistCount;
  private final Observer<Integer> mLifelistCountObserver;
  /**
   * Begins as an empty MutableLiveData so the first removeObserver call has something to act on.
   */
  private LiveData<Integer> mInternalLifelistCount;

  private final CompositeDisposable mDisposables;

  public LifelistViewModel(Application application) {
    super(application);
    mLifelistCount = new MutableLiveData<>();
    mInternalLifelistCount = new MutableLiveData<>();
    mDisposables = new CompositeDisposable();
    mLifelistCountObserver = mLifelistCount::postValue;
    mLifelistRepository = new LifelistRepository(application);
    mSpeciesNavRepository = new SpeciesNavRepository(application);
  }

  /**
   * Re-queries the count so it reflects the new user.
   */
  public void updateCredentials(String username, String token) {
    Timber.v("updateCredentials(): username = %s", username);
    mLifelistRepository.updateCredentials(username, token);
    updateLifelistCount();
  }

  public LiveData<Resource<PagedList<ExploreBirdsItem>>> getLifelist (boolean refreshFromNetwork) {
    return mLifelistRepository.getLifelist(refreshFromNetwork);
  }

  public LiveData<Integer> getLifelistCount() {
    updateLifelistCount();
    return mLifelistCount;
  }

  /**
   * The observer is detached from the old source before the new one is attached, so a stale query
   * can no longer post into mLifelistCount.
   */
  private void updateLifelistCount() {
    mInternalLifelistCount.removeObserver(mLifelistCountObserver);
    mInternalLifelistCount = mLifelistRepository.getLifelistCount();
    mInternalLifelistCount.observeForever(mLifelistCountObserver);
  }

  public void updateSpeciesNav() {
    mSpeciesNavRepository.setNavigateLifelist();
  }

  public void updateSpeciesNav(SearchOptions filter) {
    mSpeciesNavRepository.setNavigateLifelistSearchResults(filter);
  }

  /**
   * True when no user set is stored or the id is not in it.
   */
  public boolean isFirstTimeUserLoadsLifeList(String leoId) {
    Set<String> users = SharedPreferenceHelper.getLifelistUsers();
    return users == null || !users.contains(leoId);
  }

  @Override
  protected void onCleared() {
    mDisposables.clear();
    mInternalLifelistCount.removeObserver(mLifelistCountObserver);
    super.onCleared();
  }
}
