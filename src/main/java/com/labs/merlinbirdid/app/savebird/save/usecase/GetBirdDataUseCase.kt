/*
 * Looks up the stored BirdData for a species code by delegating to TaxonomyRepository.
 */
package com.labs.merlinbirdid.app.savebird.save.usecase

import android.app.Application
import com.labs.merlinbirdid.persistence.room.model.BirdData
import com.labs.merlinbirdid.repository.TaxonomyRepository
import com.labs.merlinbirdid.util.BaseApplication
import io.reactivex.Maybe

class GetBirdDataUseCase {

    private val taxonRepository: TaxonomyRepository by lazy {
        // Created on first call, using the application-wide context.
        TaxonomyRepository(BaseApplication.context as Application)
    }

    /** Returns BirdData for the given species code. */
    fun getBirdData(speciesCode: String): Maybe<BirdData> {
        return taxonRepository.rxFindBirdName(speciesCode)
    }
}
