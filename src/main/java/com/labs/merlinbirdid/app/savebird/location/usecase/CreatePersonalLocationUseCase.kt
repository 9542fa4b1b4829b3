/*
 * Passes a sighting site and auth token straight to the personal-locations repository to create a
 * personal location, returning its Single<String> unchanged.
 */
package com.labs.merlinbirdid.app.savebird.location.usecase

import android.content.Context
import com.labs.merlinbirdid.app.savebird.location.model.SightingLocation
import com.labs.merlinbirdid.app.savebird.location.repository.PersonalLocationsRepository
import io.reactivex.Single

class CreatePersonalLocationUseCase(
    context: Context,
) {

    /**
     * Built from the context on first use only.
     */
    private val repository: PersonalLocationsRepository by lazy {
        PersonalLocationsRepository(context)
    }

    fun createPersonalLocation(site: SightingLocation, authToken: String): Single<String> {
        return repository.createPersonalLocation(site, authToken)
    }

}
