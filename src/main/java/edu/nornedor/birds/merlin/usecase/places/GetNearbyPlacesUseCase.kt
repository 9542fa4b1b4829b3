/*
 * Declares a lookup of places near the user for a species code.
 */
package edu.nornedor.birds.merlin.usecase.places

import edu.nornedor.birds.merlin.accounts.ui.nearby.NearbyPlace

interface GetNearbyPlacesUseCase {
    suspend fun get(speciesCode: String): List<NearbyPlace>
}
