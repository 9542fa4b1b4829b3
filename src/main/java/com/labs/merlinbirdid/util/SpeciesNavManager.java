/*
 * Eagerly created process-wide singleton that keeps the latest paged species list in a LiveData
 * holder; each call to setBirds replaces the holder itself.
 */
package com.labs.merlinbirdid.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;

import com.labs.merlinbirdid.app.explore.v2.data.ExploreBirdsItem;

/**
 * Holds the paged species list shared by species navigation screens.
 */

@Deprecated
public class SpeciesNavManager {
    private static final SpeciesNavManager ourInstance = new SpeciesNavManager();

    private LiveData<PagedList<ExploreBirdsItem>> mPagedListLiveData;

    public static SpeciesNavManager getInstance() {
        return ourInstance;
    }

    private SpeciesNavManager() {
       mPagedListLiveData = new MutableLiveData<>();
    }

    public void setBirds(PagedList<ExploreBirdsItem> pagedListItems) {
        MutableLiveData<PagedList<ExploreBirdsItem>> pagedListLiveData = new MutableLiveData<>();
        // postValue sets the value on the main thread later, so the new holder may still be empty
        // when this returns.
        pagedListLiveData.postValue(pagedListItems);
        mPagedListLiveData = pagedListLiveData;
    }
}
