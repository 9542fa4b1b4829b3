/*
 * Serializable eBird location holding a name, an ID and latitude and longitude.
 */
package edu.nornedor.birds.ebird.api.locations

import kotlinx.serialization.Serializable

@Serializable
data class ProjectLocation(
    override val locName: String,
    override val locId: String,
    override val lat: Double,
    override val lng: Double
) : EBirdLocation()
