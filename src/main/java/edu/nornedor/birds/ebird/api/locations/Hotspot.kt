/*
 * Serializable data class that only fills in EBirdLocation's four fields and adds nothing more.
 */
package edu.nornedor.birds.ebird.api.locations

import kotlinx.serialization.Serializable

@Serializable
data class Hotspot(
    override val locName: String,
    override val locId: String,
    override val lat: Double,
    override val lng: Double

): EBirdLocation()
