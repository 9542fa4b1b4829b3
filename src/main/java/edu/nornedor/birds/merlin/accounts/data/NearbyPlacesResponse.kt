/*
 * Carries a list of nearby places as one response value.
 */
package edu.nornedor.birds.merlin.accounts.data

import edu.nornedor.birds.merlin.accounts.ui.nearby.NearbyPlace

data class NearbyPlacesResponse (
    val places: List<NearbyPlace>
)
