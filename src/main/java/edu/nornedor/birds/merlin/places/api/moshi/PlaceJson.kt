/*
 * JSON shape of one place as Moshi reads and writes it; of its fields, only mediaUrl may be null
 * or absent.
 */
package edu.nornedor.birds.merlin.places.api.moshi

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaceJson(
    @Json(name = "placeName")
    val placeName: String,

    @Json(name = "latitude")
    val latitude: Double,

    @Json(name = "longitude")
    val longitude: Double,

    @Json(name = "mediaUrl")
    val mediaUrl: String?,
)
