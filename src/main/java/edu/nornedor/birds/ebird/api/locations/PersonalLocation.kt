/*
 * Serializable record of one saved personal location, with its coordinates and a hotspot flag.
 */
package edu.nornedor.birds.ebird.api.locations

import kotlinx.serialization.Serializable

@Serializable
data class PersonalLocation(
        val locName: String,
        val locId: String,
        val lat: Double,
        val lng: Double,
        val isHotspot: Boolean
)
