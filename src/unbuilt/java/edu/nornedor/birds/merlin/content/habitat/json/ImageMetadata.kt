/*
 * Holds an image's required author and an optional date_taken, which defaults to null when the
 * JSON omits it.
 */
package edu.nornedor.birds.merlin.content.habitat.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class ImageMetadata(

  @Json(name = "author")
  val author: String,

  @Json(name = "date_taken")
  val dateTaken: LocalDate? = null,

)
