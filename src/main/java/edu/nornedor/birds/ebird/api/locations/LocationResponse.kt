/*
 * Groups locations by kind, and every list defaults to null, so a missing JSON key decodes as null
 * rather than failing.
 */
package edu.nornedor.birds.ebird.api.locations

import kotlinx.serialization.Serializable

@Serializable
data class LocationResponse(
    val projectLocs: List<ProjectLocation>? = null,
    val hotspotLocs: List<Hotspot>? = null,
    val personalLocs: List<PersonalLocation>? = null
)
