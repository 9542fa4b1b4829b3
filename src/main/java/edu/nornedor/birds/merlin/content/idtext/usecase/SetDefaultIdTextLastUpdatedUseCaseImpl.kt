/*
 * Makes one read and at most one write on IdTextRepository, both for locale "en", so other locales
 * are never touched and a stored non-default time is kept.
 */
package edu.nornedor.birds.merlin.content.idtext.usecase

import edu.nornedor.birds.merlin.content.DEFAULT_ID_TEXT_LAST_UPDATED
import edu.nornedor.birds.merlin.content.DEFAULT_TIMESTAMP
import edu.nornedor.birds.merlin.content.idtext.repository.IdTextRepository

import java.time.ZoneOffset

import timber.log.Timber

class SetDefaultIdTextLastUpdatedUseCaseImpl(private val idTextRepository: IdTextRepository) :
    SetDefaultIdTextLastUpdatedUseCase {
    override suspend fun setDefaultIdTextLastUpdated() {
        val timeUpdated = idTextRepository.getIdTextsLastUpdated("en")
        Timber.v("setDefaultIdTextLastUpdated(): $timeUpdated")

        // A null result means nothing is stored yet, and DEFAULT_TIMESTAMP is treated the same
        // way.
        val shouldSetToDefault = (timeUpdated == null || timeUpdated == DEFAULT_TIMESTAMP)
        if (shouldSetToDefault) {
            val date = DEFAULT_ID_TEXT_LAST_UPDATED
            Timber.v("setDefaultIdTextLastUpdated(): setting English id text date_updated to $date")
            // The date becomes midnight UTC, so the saved Instant does not depend on the device
            // time zone.
            val timestamp = date.atStartOfDay(ZoneOffset.UTC).toInstant()
            idTextRepository.saveOrUpdateIdTextsLastUpdated(timestamp,"en")
        }
    }
}
