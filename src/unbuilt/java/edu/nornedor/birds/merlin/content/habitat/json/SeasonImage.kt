/*
 * Holds one season image: its sort order and name are required, and its metadata may be null.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SeasonImage(

    @Json(name = "sort_order")
    val sortOrder: Int,

    @Json(name = "name")
    val name: String,

    @Json(name = "metadata")
    val metadata: ImageMetadata? = null

)
