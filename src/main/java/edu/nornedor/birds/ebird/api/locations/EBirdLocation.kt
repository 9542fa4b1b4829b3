/*
 * Serializable sealed base that fixes the name, id and coordinates every location subtype must
 * supply.
 */
package edu.nornedor.birds.ebird.api.locations

import kotlinx.serialization.Serializable

@Serializable
sealed class EBirdLocation {
    abstract val locName: String
    abstract val locId: String
    abstract val lat: Double
    abstract val lng: Double
}
