/*
 * Holds one manifest entry with its JSON key names. Every property has a default, so any key may
 * be absent from parsed input; only the polygon, the two day values and availableDate may be null.
 */
package edu.nornedor.birds.merlin.nuggets.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi uses the NuggetManifestItemJsonAdapter in this package for this class.
 */
@JsonClass(generateAdapter = true)
data class NuggetManifestItem(
  @Json(name = "species_code") val speciesCode: String = "",
  @Json(name = "s3_key") val s3Key: String = "",
  @Json(name = "md5") val md5: String = "",
  @Json(name = "region_polygon") val regionPolygon: List<Pair<Double, Double>>? = null,
  @Json(name = "start_doy") val startDOY: Int? = null,
  @Json(name = "end_doy") val endDOY: Int? = null,
  @Json(name = "create_dt") val createDate: String = "",
  @Json(name = "last_edited_dt") val lastEditedDate: String = "",
  @Json(name = "available_dt") val availableDate: String? = null
)
