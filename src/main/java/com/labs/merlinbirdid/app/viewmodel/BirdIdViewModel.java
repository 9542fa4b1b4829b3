/*
 * ViewModel that hands species codes and a username to TaxonomyRepository and exposes the
 * resulting bird records as LiveData.
 */
package com.labs.merlinbirdid.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.repository.TaxonomyRepository;

import java.util.List;

public class BirdIdViewModel extends AndroidViewModel {
    
    private final TaxonomyRepository mTaxonomyRepository;

    public BirdIdViewModel(@NonNull Application application) {
        super(application);
        mTaxonomyRepository = new TaxonomyRepository(application);
    }

    /**
     * Passes straight through, so any filtering or ordering of the returned records happens in the
     * repository.
     */
    public LiveData<List<BirdData>> findTaxa(final String[] speciesCodes, String username) {
        return mTaxonomyRepository.findTaxa(speciesCodes, username);
    }

}
