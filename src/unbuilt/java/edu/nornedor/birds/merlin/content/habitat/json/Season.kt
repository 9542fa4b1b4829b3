/*
 * Holds one season's images and up to two optional month-day start and end pairs, read from
 * snake_case JSON keys. Any field left out of the JSON becomes null or an empty list.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.MonthDay

@JsonClass(generateAdapter = true)
data class Season(

    @Json(name = "date_start")
    val dateStart: MonthDay? = null,

    @Json(name = "date_end")
    val dateEnd: MonthDay? = null,

    @Json(name = "date_start2")
    val dateStart2: MonthDay? = null,

    @Json(name = "date_end2")
    val dateEnd2: MonthDay? = null,

    @Json(name = "images")
    val images: List<SeasonImage> = emptyList()

)
