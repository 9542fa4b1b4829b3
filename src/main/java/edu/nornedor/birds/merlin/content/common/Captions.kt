/*
 * Moshi model of caption text keyed by species hash, plus map credit lines; each field defaults to
 * null when its key is absent.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Captions(
    @Json(name = "photo_captions") val photoCaptions: Map<SpeciesHash, String>? = null,
    @Json(name = "sound_captions") val soundCaptions: Map<SpeciesHash, String>? = null,
    @Json(name = "map_credits") val mapCredits: List<String>? = null
)
