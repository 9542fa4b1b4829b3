/*
 * Holds the four optional sections of a legacy content JSON object, each mapped from a snake_case
 * key and defaulting to null when absent.
 */
package edu.nornedor.birds.merlin.content.data.legacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LegacyContent(
    @Json(name = "id_text")
    val idText: Map<String, String>? = null,
    @Json(name = "map_credits")
    val mapCredits: List<String>? = null,
    @Json(name = "photo_captions")
    val photoCaptions: Map<String, List<String>>? = null,
    @Json(name = "sound_captions")
    val soundCaptions: Map<String, List<String>>? = null,
)
