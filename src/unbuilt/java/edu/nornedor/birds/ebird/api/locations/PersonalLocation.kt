package edu.nornedor.birds.ebird.api.locations

/**
 * One entry of the personal list. isHotspot marks hotspots among them.
 */
data class PersonalLocation(
        val locName: String,
        val locId: String,
        val lat: Double,
        val lng: Double,
        val isHotspot: Boolean
)
