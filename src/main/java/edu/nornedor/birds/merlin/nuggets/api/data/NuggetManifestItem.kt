/*
 * Holds one nugget manifest entry as read from JSON: the non-null strings default to empty, and
 * the region, day range and availability date default to null.
 */
package edu.nornedor.birds.merlin.nuggets.api.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults apply only when a key is absent; the adapter below rejects an explicit null for any
 * non-null string.
 */
@JsonClass(generateAdapter = true)
data class NuggetManifestItem(
    @param:Json(name = "species_code") val speciesCode: String = "",
    @param:Json(name = "s3_key") val s3Key: String = "",
    @param:Json(name = "md5") val md5: String = "",
    @param:Json(name = "region_polygon") val regionPolygon: List<Pair<Double, Double>>? = null,
    @param:Json(name = "start_doy") val startDOY: Int? = null,
    @param:Json(name = "end_doy") val endDOY: Int? = null,
    @param:Json(name = "create_dt") val createDate: String = "",
    @param:Json(name = "last_edited_dt") val lastEditedDate: String = "",
    @param:Json(name = "available_dt") val availableDate: String? = null
)
