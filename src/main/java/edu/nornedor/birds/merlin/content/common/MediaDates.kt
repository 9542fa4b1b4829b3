/*
 * Holds photo and sound string maps read from the JSON keys "photo" and "sound"; either may be
 * absent and then defaults to null.
 */
package edu.nornedor.birds.merlin.content.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MediaDates(

  @Json(name = "photo")
  val photoDates: Map<String, String>? = null,

  @Json(name = "sound")
  val soundDates: Map<String, String>? = null

)
