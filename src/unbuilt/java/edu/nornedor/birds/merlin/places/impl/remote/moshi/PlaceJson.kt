/*
 * Holds one place in its wire form, and only mediaUrl may be null.
 */
package edu.nornedor.birds.merlin.places.impl.remote.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's code generation provides the matching PlaceJsonJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class PlaceJson(
    @Json(name = "placeName") val placeName: String,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "mediaUrl") val mediaUrl: String?
)
