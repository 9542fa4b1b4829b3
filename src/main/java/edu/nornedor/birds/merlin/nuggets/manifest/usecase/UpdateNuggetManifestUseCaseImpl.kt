/*
 * Refreshes the stored nugget manifest. It reads the current location and time, fetches a manifest
 * for them from the API, and then replaces all stored items with the response.
 */
package edu.nornedor.birds.merlin.nuggets.manifest.usecase

import edu.nornedor.birds.merlin.nuggets.api.NuggetsApiClient
import edu.nornedor.birds.merlin.nuggets.manifest.repository.NuggetManifestRepository
import edu.nornedor.birds.merlin.nuggets.usecase.GetLocationUseCase

import java.time.Instant

import timber.log.Timber

class UpdateNuggetManifestUseCaseImpl(
    private val nuggetManifestRepository: NuggetManifestRepository,
    private val nuggetsApiClient: NuggetsApiClient,
    private val getLocationUseCase: GetLocationUseCase
) : UpdateNuggetManifestUseCase {

    override suspend fun update() {
        Timber.v("update()")
        // The time is taken before the location lookup, so the request uses the moment the update
        // started.
        val nowInstant = Instant.now()

        // Get the current location
        val loc = getLocationUseCase.getCurrentLocation() ?: run {
            // With no location the update stops here and the stored manifest stays as it was.
            Timber.w("update(): no location found")
            return
        }

        // Get the manifest
        val manifest = nuggetsApiClient.getNuggetsManifest(
            loc,
            nowInstant.epochSecond,
        )
        Timber.v("update(): received response with ${manifest.items.size} items")

        // An empty response keeps the old manifest instead of wiping it.
        if (manifest.items.isEmpty()) {
            return
        }

        // Delete all and replace
        nuggetManifestRepository.deleteAll()
        nuggetManifestRepository.saveNuggetManifest(manifest)
    }
}
