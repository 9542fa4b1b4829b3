/*
 * Lists places near the user's current position for a species, each with a distance label. The
 * steps run in order: get the position, query places with it, then label each place by its
 * distance from that same position.
 */
package edu.nornedor.birds.merlin.usecase.places

import android.content.Context

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase

import edu.nornedor.birds.merlin.accounts.ui.nearby.DirectionsUtil
import edu.nornedor.birds.merlin.accounts.ui.nearby.NearbyPlace
import edu.nornedor.birds.merlin.places.usecase.GetPlacesUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitSingleOrNull

class GetNearbyPlacesUseCaseImpl(
        private val appScope: CoroutineScope,
        private val context: Context,
        private val getCurrentLocationUseCase: GetCurrentLocationUseCase,
        private val getPlacesUseCase: GetPlacesUseCase
) : GetNearbyPlacesUseCase {

    override suspend fun get(speciesCode: String): List<NearbyPlace> {
        // The block runs in appScope's coroutine context instead of the caller's.
        return withContext(appScope.coroutineContext) {
            // If no position arrives, this is null. The method then returns an empty list without
            // querying places.
            val position = getCurrentLocationUseCase.getCurrentPosition().awaitSingleOrNull()
                    ?: return@withContext emptyList()
            val places = getPlacesUseCase.execute(speciesCode, position)

            places.map { place ->
                val location = MerlinLocation(place.name, place.latitude, place.longitude)
                // The label uses the same position the places were queried with, so distances
                // match the search.
                val label = DirectionsUtil.getDistanceLabel(context, position, location)
                return@map NearbyPlace(location, label, place.mediaUri)
            }
        }
    }
}
