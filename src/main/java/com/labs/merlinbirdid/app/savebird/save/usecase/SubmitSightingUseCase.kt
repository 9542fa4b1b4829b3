/*
 * Submits a sighting as an eBird checklist, then records analytics before passing on the new
 * checklist id. The order is: create the checklist, increment the stored observation count, log
 * the save event, then emit the id.
 */
package com.labs.merlinbirdid.app.savebird.save.usecase

import android.content.Context
import com.labs.merlinbirdid.app.savebird.location.model.SightingSummary
import com.labs.merlinbirdid.app.savebird.save.repository.ChecklistRepository
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

class SubmitSightingUseCase(
    private val context: Context
) {

    private val checklistRepository: ChecklistRepository by lazy {
        ChecklistRepository()
    }

    /** Submits the given sighting to eBird; returns the new eBird checklist id. */
    fun submit(summary: SightingSummary, authToken: String): Single<String> {
        if (authToken.isBlank()) {
            // This throws at call time, before a Single exists, so callers must catch it directly
            // rather than through onError.
            throw IllegalStateException("Blank authToken")
        }

        // onErrorComplete covers only the two logging steps: if counting or tracking fails, the
        // checklist id is still emitted. If logObsCount fails, logSuccess is skipped.
        return checklistRepository.createChecklist(summary, authToken)
            .flatMap { checklistId ->
                logObsCount()
                    .andThen(logSuccess(summary))
                    .onErrorComplete()
                    .andThen(Single.just(checklistId))
            }
    }

    private fun logObsCount(): Completable {
        return Completable.fromAction {
            // Increments the persisted count, for example from a stored 4 to 5, which is then
            // saved and reported.
            val obsCount: Int = SharedPreferenceHelper.getObsCount(context) + 1
            Timber.v("logObsCount(): $obsCount")

            SharedPreferenceHelper.setObsCount(obsCount, context)
            AppTracking.logObsCount(obsCount)
        }
    }

    private fun logSuccess(summary: SightingSummary): Completable {
        return Completable.fromAction {
            Timber.v("logSuccess()")

            val isLifeListSighting = summary.isFromLifeListSuggestions
            AppTracking.onSaveSightingSuccess(
                context,
                summary.commonName,
                summary.speciesCode,
                isLifeListSighting
            )
        }
    }
}
