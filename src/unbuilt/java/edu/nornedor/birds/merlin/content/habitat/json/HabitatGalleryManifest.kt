/*
 * Holds the required "seasons" map from string keys to Season; it has no default, so the JSON must
 * supply it.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HabitatGalleryManifest(

    @Json(name = "seasons")
    val seasons: Map<String, Season>

)
