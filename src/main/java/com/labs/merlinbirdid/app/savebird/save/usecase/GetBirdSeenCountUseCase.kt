/*
 * Fetches how many times the user has seen a sighting's species, using BirdSightingsRepository
 * with the caller's auth token.
 */
package com.labs.merlinbirdid.app.savebird.save.usecase

import android.annotation.SuppressLint
import android.content.Context
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.app.savebird.save.repository.BirdSightingsRepository
import io.reactivex.Single
import timber.log.Timber

class GetBirdSeenCountUseCase(
    @SuppressLint("UnusedPrivateMember")
    private val context: Context
) {

    private val sightingsRepository: BirdSightingsRepository = BirdSightingsRepository()

    /** Returns the sighting count of the species contained in the SightingSummary, or -1 on error. */
    fun getCount(summary: SightingSummary, authToken: String): Single<Int> {
        // Any repository error is logged as a warning and replaced by -1, so callers get a value
        // and never an onError from this Single.
        return sightingsRepository.getBirdSeenCount(summary.speciesCode, authToken)
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(-1)
    }
}
